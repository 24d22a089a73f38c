/*
 * Loads the photo stored at a fixed temp path, downsampled to fit the screen bounds kept in
 * AppState, and shows it in a crop view. Apply puts the cropped region into
 * AppState.currentBitmap, and Skip puts the whole decoded image there. Both then open ImageAction
 * and finish this screen, so back does not return here. An interstitial may show on entry.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses.AdHelper;
import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.Random;

public class CropActivity extends Activity {
    public static File tempPhoto;
    Bitmap sourceBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // The temp photo path is chosen on each create from the storage state: the app's folder
        // under external storage when it is mounted, else internal files. The photo is expected to
        // already exist there.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dataDir = new File(Environment.getExternalStorageDirectory()
                    + "/Android/data/" + getPackageName());
            tempPhoto = new File(dataDir, "temp_photo.jpg");
        } else {
            tempPhoto = new File(getFilesDir(), "temp_photo.jpg");
        }
        // Set true here and set back to false by ImageAction.onCreate.
        AdHelper.isCropping = true;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // first pass only reads the image size
        options.inJustDecodeBounds = true;
        this.sourceBitmap = BitmapFactory.decodeFile(tempPhoto.getAbsolutePath(), options);
        // The size read above feeds the sample size. With inSampleSize 2 the decoder keeps every
        // second pixel in each direction, a quarter of the memory. The height bound is 100 px
        // below the screen bound.
        options.inSampleSize = AppState.computeSampleSize(options, AppState.maxWidth, AppState.maxHeight - 100);
        options.inJustDecodeBounds = false;
        this.sourceBitmap = BitmapFactory.decodeFile(tempPhoto.getAbsolutePath(), options);
        ((TextView) findViewById(R.id.textView1)).setTypeface(AppState.typeface);
        final CropImageView cropView = (CropImageView) findViewById(R.id.CropImageView);
        cropView.setImageBitmap(this.sourceBitmap);
        findViewById(R.id.btnApply).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                AppState.currentBitmap = cropView.getCroppedImage();
                CropActivity.this.startActivity(new Intent(CropActivity.this.getApplicationContext(), ImageAction.class));
                CropActivity.this.finish();
            }
        });
        findViewById(R.id.btnSkip).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                AppState.currentBitmap = sourceBitmap;
                CropActivity.this.startActivity(new Intent(CropActivity.this.getApplicationContext(), ImageAction.class));
                CropActivity.this.finish();
            }
        });
        // nextInt(3) yields 0, 1 or 2, so the ad is tried on two entries out of three, and only
        // when one has loaded.
        if (new Random().nextInt(3) != 1) {
            if (AdHelper.interstitial != null) {
                if (AdHelper.interstitial.ad.isLoaded()) {
                    AdHelper.interstitial.show();
                }
            }
        }
    }
}
