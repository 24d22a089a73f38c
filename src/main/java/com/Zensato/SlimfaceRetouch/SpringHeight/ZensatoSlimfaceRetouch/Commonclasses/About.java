/*
 * Shows the about layout and fills its version text view with the versionName from this app's own
 * PackageInfo. If the lookup fails, it prints the stack trace and shows a short toast instead.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;

public class About extends Activity {
	AdHelper adHelper = AdHelper.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		try {
			// Flags 0 requests no extra PackageInfo sections, because only versionName is read.
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			String version = pInfo.versionName;
			TextView textView = (TextView) findViewById(R.id.versionname);
			textView.setText(version);
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					"Couldn't find correct VersionName", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
