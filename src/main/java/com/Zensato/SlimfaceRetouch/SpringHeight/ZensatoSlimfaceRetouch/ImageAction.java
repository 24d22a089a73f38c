/*
 * Shows the working image from AppState.currentBitmap, scaled down to fit the screen bounds, and
 * sends it on to editing, saving or sharing. Slim and Tall snapshot the view into
 * AppState.currentBitmap and start an editor for a result. The editor writes its output back into
 * the same static, and onActivityResult shows it again. Save and Share both write a JPEG rendered
 * from the image view on a background task. AdHelper.exitState decides whether back leaves at once
 * (0) or first asks to save, and a value of 1 on resume triggers an ad.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses.AdHelper;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses.ShareActivitySingle;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.wrpimage.Activity_Main_wrap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class ImageAction extends Activity
        implements View.OnClickListener {
    /**
     * captureImage and startEditor read this view's rendering, not the bitmap behind it, so what
     * is saved or edited is what is shown.
     */
    ImageView imageView;
    /**
     * In startEditor, 1 opens the tall editor and 2 the slim editor; 0 starts neither.
     */
    int mode = 0;
    /**
     * The two request codes tell onActivityResult which editor returned.
     */
    private final int tallRequestCode = 123;
    private final int slimRequestCode = 456;

    /**
     * Reads the "_data" column from the first row the resolver returns for the URI. When the
     * resolver returns no cursor it falls back to the URI's path, so a file URI for
     * /sdcard/A/x.jpg yields /sdcard/A/x.jpg.
     */
    public static String getRealPathFromUri(Uri uri, Context context) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            String path = cursor.getString(cursor.getColumnIndex("_data"));
            cursor.close();
            return path;
        }
        return uri.getPath();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while editing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_image_action);
        this.imageView = ((ImageView) findViewById(R.id.imageView1));
        Bitmap image = AppState.currentBitmap;
        Matrix matrix = new Matrix();
        // When either side exceeds the bounds, the image is fitted uniformly into maxWidth by
        // maxHeight less the mar_pic margin. CENTER keeps the aspect ratio by using the smaller
        // scale, so a 2000x1000 image fitted into 1000x1400 scales by min(0.5, 1.4) = 0.5 to
        // 1000x500. Smaller images map onto their own size, an identity scale.
        if ((image.getHeight() > AppState.maxHeight) || (image.getWidth() > AppState.maxWidth)) {
            matrix.setRectToRect(new RectF(0.0F, 0.0F, image.getWidth(), image.getHeight()), new RectF(0.0F, 0.0F, AppState.maxWidth, AppState.maxHeight - getResources().getDimension(R.dimen.mar_pic)), Matrix.ScaleToFit.CENTER);
        } else {
            matrix.setRectToRect(new RectF(0.0F, 0.0F, image.getWidth(), image.getHeight()), new RectF(0.0F, 0.0F, image.getWidth(), image.getHeight()), Matrix.ScaleToFit.CENTER);
        }
        // The scaled copy replaces AppState.currentBitmap, so later screens work on the fitted
        // size; filtering smooths the downscale.
        AppState.currentBitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
        this.imageView.setImageBitmap(AppState.currentBitmap);
        findViewById(R.id.btnSlim).setOnClickListener(this);
        findViewById(R.id.btnTall).setOnClickListener(this);
        findViewById(R.id.btnwrap).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
        findViewById(R.id.btnShare).setOnClickListener(this);
        ((TextView) findViewById(R.id.textView1)).setTypeface(AppState.typeface);
        // Clears the flag CropActivity set on entry.
        AdHelper.isCropping = false;
        // Tried on two entries in three, as nextInt(3) gives 0, 1 or 2.
        if (new Random().nextInt(3) != 1) {
            showAd();
        }
        Button btnwrap = (Button) findViewById(R.id.btnwrap);
        // The button pulses around its centre between 0.9x and 2x every 500 ms for as long as the
        // screen is shown.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9F, 2.0F, 0.9F, 2.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(500L);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        btnwrap.startAnimation(scaleAnimation);
    }

    /**
     * Shows the interstitial only when it exists and has finished loading; otherwise it does
     * nothing.
     */
    private static void showAd() {
        if (AdHelper.interstitial != null) {
            if (AdHelper.interstitial.ad.isLoaded()) {
                AdHelper.interstitial.show();
            }
        }
    }

    /**
     * With exitState 0, back leaves directly. Any other value asks first: Yes runs SaveImageTask,
     * which finishes this screen once the file is written, and No closes the dialog and finishes.
     */
    public void onBackPressed() {
        if (AdHelper.exitState == 0) {
            super.onBackPressed();
        } else {
            // setCancelable(false) is applied to the shown dialog, so back or a tap outside cannot
            // dismiss it and one of the two buttons must be chosen.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Save");
            builder.setMessage("Want to save changes before Exit?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    new SaveImageTask(ImageAction.this).execute();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ImageAction.this.finish();
                        }
                    }
            ).show().setCancelable(false);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnShare:
                showAd();
                // Share writes to a fixed file name, so each share overwrites the previous file,
                // and then hands the file URI to a chooser.
                AsyncTask shareTask = new AsyncTask() {
                    protected final Object doInBackground(Object[] params) {
                        // This folder lies under Android/data and is named from app_name; it is
                        // not the storage-root folder that Save uses.
                        File shareDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + ImageAction.this.getResources().getString(R.string.app_name));
                        if (!shareDir.exists()) {
                            shareDir.mkdirs();
                        }
                        try {
                            Bitmap bitmap = ImageAction.this.captureImage();
                            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                            // Opening the stream throws when the folder is missing or not
                            // writable, which lands in the catch below.
                            FileOutputStream outputStream = new FileOutputStream(new File(shareDir, "shared_photo.jpg"));
                            bitmap.compress(compressFormat, 100, outputStream);
                            outputStream.close();
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareDir, "shared_photo.jpg")));
                            ImageAction.this.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                        } catch (IOException e) {
                            // doInBackground runs off the UI thread, so the toast is posted back
                            // to it.
                            ImageAction.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(ImageAction.this, "Error. did not found sdcard to share image", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        return null;
                    }
                };
                shareTask.execute();
                break;
            case R.id.btnSave:
                // exitState 0 after a save means a later back leaves without the save prompt.
                AdHelper.saveRequested = 1;
                AdHelper.exitState = 0;
                new AsyncTask() {
                    protected final Object doInBackground(Object[] params) {
                        return saveToGallery();
                    }

                    protected final void onPostExecute(Object result) {
                        // The result is false only when the output file could not be opened or
                        // written.
                        if ((Boolean) result) {
                            Toast.makeText(ImageAction.this, "Image Saved to SD Card", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(ImageAction.this, "Error. did not found sdcard to save image", Toast.LENGTH_LONG).show();
                        }
                        super.onPostExecute(result);
                    }

                    @SuppressLint({"SimpleDateFormat"})
                    private Boolean saveToGallery() {
                        // yyyyMMdd_HH_mm_ss gives file names to the second, and the same name is
                        // rebuilt below for the file, the scan and the URI.
                        String timestamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date());
                        File saveDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
                        if (!saveDir.exists()) {
                            saveDir.mkdirs();
                        }
                        try {
                            Bitmap bitmap = captureImage();
                            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                            FileOutputStream outputStream = new FileOutputStream(new File(saveDir, "Image" + timestamp + ".jpg"));
                            bitmap.compress(compressFormat, 100, outputStream);
                            outputStream.close();
                            Uri imageUri = null;
                            // From API 19 a single-file scan broadcast registers the new image
                            // with the media store; older releases get a mounted broadcast for the
                            // file URI instead.
                            if (Build.VERSION.SDK_INT >= 19) {
                                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                imageUri = Uri.fromFile(new File(saveDir, "Image" + timestamp + ".jpg"));
                                scanIntent.setData(imageUri);
                                sendBroadcast(scanIntent);
                            } else {
                                imageUri = Uri.fromFile(new File(saveDir, "Image" + timestamp + ".jpg"));
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, imageUri));
                            }
                            // The resolved path goes as SELECTED_PHOTO to ShareActivitySingle,
                            // which opens after every successful save.
                            String imagePath = getRealPathFromUri(imageUri, getApplicationContext());
                            Bundle extras = new Bundle();
                            extras.putString("SELECTED_PHOTO", imagePath);
                            Intent intent = new Intent(ImageAction.this, ShareActivitySingle.class);
                            intent.putExtras(extras);
                            startActivity(intent);

                            return true;
                        } catch (IOException e) {
                            return false;
                        }
                    }
                }.execute();
                break;
            case R.id.btnSlim:
                this.mode = 2;
                startEditor();
                break;
            case R.id.btnTall:
                this.mode = 1;
                startEditor();
                break;
            case R.id.btnwrap:
                // Started without a request code, so its return does not pass through
                // onActivityResult and the shown image is not replaced.
                startActivity(new Intent(this, Activity_Main_wrap.class));
                break;
            default:
                break;
        }
    }

    protected void onResume() {
        super.onResume();
        // exitState 1 is consumed once: it is reset to 0 before the ad, so the ad shows a single
        // time per setting.
        if (AdHelper.exitState == 1) {
            AdHelper.exitState = 0;
            showAd();
        }
    }

    /**
     * Resets exitState and snapshots the view into AppState.currentBitmap as the editor's input.
     * It then starts the editor chosen by mode for a result; with any other mode it only resets
     * exitState.
     */
    private void startEditor() {
        AdHelper.exitState = 0;
        if (mode == 1) {
            // Enabling the cache renders the view. The copy must be taken before disabling it,
            // because disabling releases the cache.
            this.imageView.setDrawingCacheEnabled(true);
            AppState.currentBitmap = Bitmap.createBitmap(this.imageView.getDrawingCache());
            this.imageView.setDrawingCacheEnabled(false);
            startActivityForResult(new Intent(getApplicationContext(), MakeTallActivity.class), this.tallRequestCode);
            return;
        }
        if (mode == 2) {
            this.imageView.setDrawingCacheEnabled(true);
            AppState.currentBitmap = Bitmap.createBitmap(this.imageView.getDrawingCache());
            this.imageView.setDrawingCacheEnabled(false);
            startActivityForResult(new Intent(getApplicationContext(), MakeSlimActivity.class), this.slimRequestCode);
        }
    }

    /**
     * Returns the view as rendered at its on-screen size, copied out before the cache is released,
     * as startEditor also does.
     */
    public final Bitmap captureImage() {
        this.imageView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(this.imageView.getDrawingCache());
        this.imageView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Editors return their result through AppState.currentBitmap, not the intent. A cancelled
        // editor leaves the shown image unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == this.slimRequestCode) {
                this.imageView.setImageBitmap(AppState.currentBitmap);
            } else if (requestCode == this.tallRequestCode) {
                this.imageView.setImageBitmap(AppState.currentBitmap);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
