/*
 * Shows the intro layout and closes itself when its one button is tapped.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses.FlatButton;

/**
 * How-to screen, opened on the first launch and from the settings "guide" row. The button closes
 * it.
 */
public class IntroActivity extends Activity implements View.OnClickListener {

	FlatButton gotItButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);
		gotItButton = (FlatButton) findViewById(R.id.btnGotIt);
		gotItButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The listener is set only on gotItButton, so this check always passes here, and finishing
		// returns to whichever screen opened this one.
		if (v == gotItButton) {
			finish();
		}
	}
}
