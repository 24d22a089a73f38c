/*
 * Saves ImageAction's shown image as a JPEG on a background thread and finishes the activity on
 * success. ImageAction runs it from the Yes button of the exit dialog. Failure only shows a toast
 * and leaves the activity open. Unlike ImageAction's Save button, it opens no share screen
 * afterwards.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class SaveImageTask extends AsyncTask {
    final ImageAction activity;

    SaveImageTask(ImageAction imageAction) {
        this.activity = imageAction;
    }

    protected final Object doInBackground(Object[] params) {
        return saveImage();
    }

    /**
     * Runs on the UI thread with the Boolean from saveImage.
     */
    protected final void onPostExecute(Object result) {
        if ((Boolean) result) {
            Toast.makeText(this.activity, "Image Saved to SD Card", Toast.LENGTH_LONG).show();
            this.activity.finish();
            super.onPostExecute(result);
            return;
        }
        Toast.makeText(this.activity, "Error. did not found sdcard to save image", Toast.LENGTH_LONG).show();
        super.onPostExecute(result);
    }

    @SuppressLint({"SimpleDateFormat"})
    private Boolean saveImage() {
        // File names carry the time to the second and go into the same storage-root folder that
        // the Save button uses.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date());
        File saveDir = new File(Environment.getExternalStorageDirectory() + "/" + activity.getResources().getString(R.string.app_name));
        // If the folder cannot be made, opening the stream below throws and the method returns
        // false.
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        try {
            Bitmap bitmap = this.activity.captureImage();
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            FileOutputStream outputStream = new FileOutputStream(new File(saveDir, "Image" + timestamp + ".jpg"));
            bitmap.compress(compressFormat, 100, outputStream);
            outputStream.close();
            // API 19 and later scan the single file into the media store; earlier releases get a
            // mounted broadcast for the file URI.
            if (Build.VERSION.SDK_INT >= 19) {
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(new File(saveDir, "Image" + timestamp + ".jpg")));
                this.activity.sendBroadcast(scanIntent);
                return true;
            }
            this.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(saveDir, "Image" + timestamp + ".jpg"))));
            return true;
        } catch (IOException e) {
        }
        // Reached only when the output file cannot be opened or written.
        return false;
    }
}
