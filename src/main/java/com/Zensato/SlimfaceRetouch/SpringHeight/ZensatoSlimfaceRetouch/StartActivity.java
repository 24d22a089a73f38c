/*
 * Start screen that sizes its buttons as screenWidth * n / 720, loads a banner ad, and launches
 * camera capture (request 99) or a gallery pick (request 98). Both results pass through
 * fixOrientation and rotateAndSave, which write a downsampled copy into the shared static
 * tempFile. The result branch then decodes tempFile into AppState.bitmap and opens CropActivity.
 * pendingAction, set by the two button listeners, tells openImageSource which intent to send. The
 * three image buttons pulse with one shared ScaleAnimation and open store pages.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses.AdHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The older start screen. Takes an image from the camera or the gallery, normalises its
 * orientation, and hands it to CropActivity (request code 7) through AppState.bitmap.
 */
public class StartActivity extends Activity implements View.OnClickListener {
	Bitmap bitmap;

	ImageView instaButton, editorButton, cutterButton;
	int screenWidth, screenHeight;

	/**
	 * Shows the shared interstitial only when it exists and is loaded; it is called on create, on
	 * each resume, and before each image intent.
	 */
	private static void showAds() {
		if (AdHelper.interstitial != null) {
			if (AdHelper.interstitial.ad.isLoaded())
				AdHelper.interstitial.show();
		}
	}

	/**
	 * 0 until a button is pressed; 1 means camera and 2 means gallery, and openImageSource does
	 * nothing for any other value.
	 */
	int pendingAction = 0;
	View.OnClickListener captureListener = new View.OnClickListener() {
		public final void onClick(View v) {

			pendingAction = 1;
			openImageSource();
		}

	};

	View.OnClickListener pickListener = new View.OnClickListener() {
		public final void onClick(View v) {

			pendingAction = 2;
			openImageSource();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_start);
		AppState.typeface = Typeface.createFromAsset(
				getAssets(), "font/font.ttf");
		Display display = getWindowManager().getDefaultDisplay();
		// This display size feeds the width-based layout math below; AppState receives the
		// metrics-based size separately.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		TextView makeupTextview= (TextView) findViewById(R.id.textView1);
		makeupTextview.setTypeface(AppState.typeface);
		// tempFile goes under this package's folder on external storage when that is mounted,
		// otherwise into internal files. Missing parent folders are created so later writes to it
		// have a folder.
		String extStore = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(extStore)) {
			tempFile = new File(
					Environment.getExternalStorageDirectory()
							+ "/Android/data/" + getPackageName(),
							"temp_photo.jpg");
		} else {
			tempFile = new File(getFilesDir(), "temp_photo.jpg");
		}

		if (!tempFile.getParentFile().exists()) {
			tempFile.getParentFile().mkdirs();
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		AppState.screenHeight = metrics.heightPixels;
		AppState.screenWidth = metrics.widthPixels;
		Button button_camera = (Button) findViewById(R.id.button2);
		Button button_gallery = (Button) findViewById(R.id.button1);
		button_camera.setOnClickListener(captureListener);
		button_gallery.setOnClickListener(pickListener);
		showAds();
		instaButton = (ImageView) findViewById(R.id.insta);
		editorButton = (ImageView) findViewById(R.id.editor);
		cutterButton = (ImageView) findViewById(R.id.mptricutter);

		RelativeLayout.LayoutParams moreHolderParams = (RelativeLayout.LayoutParams) findViewById(R.id.moreapp)
				.getLayoutParams();
		// Positions scale with width: at 1080 px the top margin is 1080*550/720 = 825, each icon
		// is 1080*150/720 = 225 px square, and the left margin is 1080*25/720 = 37.5, truncated to
		// 37.
		moreHolderParams.topMargin = screenWidth * 550 / 720;

		LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) instaButton
				.getLayoutParams();
		ivParams.width = ivParams.height = screenWidth * 150 / 720;
		ivParams.leftMargin = screenWidth * 25 / 720;

		LinearLayout.LayoutParams ivEditParams = (LinearLayout.LayoutParams) editorButton
				.getLayoutParams();
		ivEditParams.width = ivEditParams.height = screenWidth * 150 / 720;
		ivEditParams.leftMargin = screenWidth * 25 / 720;

		LinearLayout.LayoutParams ivCutParams = (LinearLayout.LayoutParams) cutterButton
				.getLayoutParams();
		ivCutParams.width = ivCutParams.height = screenWidth * 150 / 720;

		instaButton.setOnClickListener(this);
		cutterButton.setOnClickListener(this);
		editorButton.setOnClickListener(this);
		// One animation instance is shared, so all three buttons pulse between 95% and 100% in
		// step, reversing every 500 ms forever.
		ScaleAnimation sa = new ScaleAnimation(.95f, 1f, .95f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sa.setRepeatCount(Animation.INFINITE);
		sa.setRepeatMode(Animation.REVERSE);
		sa.setDuration(500);
		editorButton.startAnimation(sa);
		instaButton.startAnimation(sa);
		cutterButton.startAnimation(sa);

	}

	/**
	 * Static and reassigned on each onCreate; every capture, rotate and decode step reads or
	 * writes this same file.
	 */
	public static File tempFile;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, and request code 7 from CropActivity has no case here.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case 99:

				// The camera wrote directly into tempFile through EXTRA_OUTPUT, so this path is
				// both the input to fixOrientation and the file decoded afterwards.
				String picturePath1 = tempFile.getAbsolutePath();
				String picturePath = null;
				picturePath = fixOrientation(picturePath1);

				if (picturePath != null) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);

					// The preceding full decode has already filled outWidth and outHeight, so the
					// sample size targets the screen less 100 px of height before the second
					// decode.
					options.inSampleSize = AppState.computeSampleSize(options,
							AppState.screenWidth, AppState.screenHeight - 100);

					options.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);
					// The bitmap reaches CropActivity through the static AppState.bitmap, not
					// through the intent.
					AppState.bitmap = bitmap;
					Intent cropIntent = new Intent(StartActivity.this,
							CropActivity.class);
					startActivityForResult(cropIntent, 7);
				}

				break;

			case 98:
				// data is read only in this branch; the gallery URI is turned into a file path so
				// ExifInterface and decodeFile can open it.
				Uri imageUri = data.getData();

				String imagePath = ImageAction.getRealPathFromUri(imageUri,
						getApplicationContext());
				String path1 = null;
				path1 = fixOrientation(imagePath);
				if (path1 != null) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					// Decodes tempFile, not imagePath, because rotateAndSave has already written
					// the downsampled copy there.
					bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);

					 
					options.inSampleSize = AppState.computeSampleSize(options,
							AppState.screenWidth, AppState.screenHeight - 100);

					options.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);
					AppState.bitmap = bitmap;
					Intent cropIntent = new Intent(StartActivity.this,
							CropActivity.class);
					startActivityForResult(cropIntent, 7);
				}

				break;

			}

		}

	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
		showAds();

	}

	
	protected final void openImageSource() {

		// Each branch shows a ready interstitial first, and the result comes back to
		// onActivityResult under 99 or 98.
		if (pendingAction == 1) {
			showAds();
			Intent cameraIntent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

			
			// The camera is told to write the full photo into tempFile, so no image is read from
			// the result intent.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(tempFile));
			startActivityForResult(cameraIntent, 99);
		

		} else if (pendingAction == 2) {
			showAds();
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
			photoPickerIntent.setType("image/*");
			startActivityForResult(photoPickerIntent, 98);
		

		}
	}

	
	private String fixOrientation(String picturePath) {

		// Unknown orientation values keep 90; normal and undefined map to 0, which makes
		// rotateAndSave re-encode without turning.
		int rotate = 90;
		try {
			ExifInterface exif = new ExifInterface(picturePath);

			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;

				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_UNDEFINED:
			case ExifInterface.ORIENTATION_NORMAL:
				rotate = 0;
				break;
			default:
				rotate = 90;
				break;
			}

			picturePath = rotateAndSave(rotate, picturePath);
		} catch (Exception e) {
			// Any exception shows a toast and returns null, so the result branch skips decoding
			// and cropping.
			Toast.makeText(this, "Error getting image, try again",
					Toast.LENGTH_LONG).show();
			picturePath = null;
		}

		return picturePath;
	}

	
	/**
	 * Returns the input path, or null on failure; the real output is tempFile, overwritten with a
	 * copy downsampled for the screen less 100 px of height.
	 */
	private String rotateAndSave(int rotate, String picturePath) {

		if (rotate <= 0) {
			try {
				Bitmap bitmap = null;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(picturePath, options);

				options.inSampleSize = AppState.computeSampleSize(options,
						AppState.screenWidth, AppState.screenHeight - 100);

				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(picturePath, options);

				// picturePath may be tempFile itself in the camera case; the bitmap is fully
				// decoded before this stream truncates the file.
				FileOutputStream out = new FileOutputStream(tempFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				
			} catch (Exception e) {
				Toast.makeText(this, "Error getting image, try again",
						Toast.LENGTH_LONG).show();
				picturePath = null;
			}

		} else {

			try {

				Bitmap bitmap = null;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(picturePath, options);

				options.inSampleSize = AppState.computeSampleSize(options,
						AppState.screenWidth, AppState.screenHeight - 100);

				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(picturePath, options);

				FileOutputStream out = new FileOutputStream(tempFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();

				Bitmap bmRotated = null;
				// Only landscape bitmaps are turned: a 1600 x 1200 decode with rotate 90 becomes
				// 1200 x 1600, while a portrait one is saved unturned.
				if (bitmap.getWidth() > bitmap.getHeight()) {
					Matrix matrix = new Matrix();
					matrix.setRotate(rotate);
					bmRotated = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					bitmap = bmRotated;
				}

				String filename = picturePath.substring(picturePath
						.lastIndexOf("/") + 1);
				String ext = filename.substring(filename.lastIndexOf(".") + 1);
				FileOutputStream out1 = new FileOutputStream(tempFile);

				// The extension is taken after the last "/" and then the last "." and compared
				// case-insensitively. Only png, jpg and jpeg are re-encoded, each in its own
				// format, into tempFile, never into the user's picturePath; the JPEG below then
				// replaces it.
				if (ext.equalsIgnoreCase("png")) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out1);
				} else if (ext.equalsIgnoreCase("jpeg")
						|| ext.equalsIgnoreCase("jpg")) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out1);
				}
				out1.close();

				// This last write replaces whatever the extension branch put in tempFile, so on
				// success the file ends as a quality-100 JPEG.
				FileOutputStream out2 = new FileOutputStream(
						tempFile.getAbsolutePath());
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out2);
				out2.flush();
				out2.close();
			} catch (Exception e) {
				Toast.makeText(this, "Error getting image, try again",
						Toast.LENGTH_LONG).show();
				picturePath = null;
			}

		}

		return picturePath;
	}

	@Override
	public void onClick(View v) {
		// Each button opens a fixed package in the store app and falls back to the web page when
		// no activity handles the market URI.
		if (v == cutterButton) {

			try {

				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.ndroidcutter")));

			} catch (ActivityNotFoundException anfe) {

				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id=com.ndroidcutter")));
			}
		} else if (v == instaButton)

		{
			try {

				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.ndroid.videotomptri")));

			} catch (ActivityNotFoundException anfe) {

				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id=com.ndroid.videotomptri")));
			}
		} else if (v == editorButton)

		{
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.Ndroid.photoeditor")));

			} catch (ActivityNotFoundException anfe) {

				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id=com.Ndroid.photoeditor")));
			}
		}
	}
}
