/*
 * Decodes the image at the path passed in the SELECTED_PHOTO extra into the view, and the share
 * button hands that same file to another app through a system chooser.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;

import java.io.File;

/**
 * Shows one saved photo, whose path comes in the extra SELECTED_PHOTO (ImageAction after a save,
 * MyImageViewer on a tap), and shares it.
 */
public class ShareActivitySingle extends Activity implements View.OnClickListener {
	/**
	 * Read once in onCreate and used again on every share tap.
	 */
	String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_single);
		photoPath = getIntent().getStringExtra("SELECTED_PHOTO");
		// The saved images are at most the size of the editing view, so they are decoded whole.
		((ImageView) findViewById(R.id.ivPhoto)).setImageBitmap(BitmapFactory.decodeFile(photoPath));
		findViewById(R.id.btnShare).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(photoPath)));
		// The chooser asks for the target app on every share, even when the user has set a
		// default.
		startActivity(Intent.createChooser(shareIntent, "Share Image"));
	}
}
