/*
 * Takes the working image, lays a 21 x 21 grid of mesh points over it, and draws it through those
 * points in a view that scales it to fit. Touch moves arrive in view pixels, are mapped back to
 * image pixels through the inverse of the view's matrix, and pull nearby points along. The shared
 * verts array is both what the view draws and what save renders. Saving draws the same mesh
 * unscaled into a new bitmap and writes it as a JPEG.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.wrpimage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Warps the working image with the finger. The image is drawn through a mesh whose points near the
 * touch follow each drag; AppState.currentBitmap itself is left as it is. Save writes the warped
 * image to the app's folder.
 */
public class Activity_Main_wrap extends Activity implements View.OnClickListener {
    // 20 x 20 cells, so 21 x 21 points.
    private static final int MESH = 20;
    /**
     * The same object as AppState.currentBitmap, and it is only read as the mesh source.
     */
    Bitmap bitmap;
    /** Mesh points as x, y pairs in image pixels, row by row. */
    float[] verts = new float[(MESH + 1) * (MESH + 1) * 2];
    WarpView warpView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main_wrap);
        this.bitmap = AppState.currentBitmap;
        // The points start on an even grid over the whole image.
        int index = 0;
        for (int y = 0; y <= MESH; y++) {
            for (int x = 0; x <= MESH; x++) {
                // Example: in a 400-pixel-wide image, column 5 sits at 400 * 5 / 20 = 100.
                this.verts[index++] = this.bitmap.getWidth() * x / (float) MESH;
                this.verts[index++] = this.bitmap.getHeight() * y / (float) MESH;
            }
        }
        // Created after the grid is filled, since the view draws verts as soon as it is laid out.
        this.warpView = new WarpView(this);
        ((FrameLayout) findViewById(R.id.flWarp)).addView(this.warpView);
        findViewById(R.id.btnSave).setOnClickListener(this);
    }

    /**
     * Saves like ImageAction: Image + timestamp + .jpg, one-second resolution.
     */
    @SuppressLint({"SimpleDateFormat"})
    public void onClick(View view) {
        // Two saves in the same second get the same file name, and the second overwrites the
        // first.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date());
        File saveDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        if (!saveDir.exists()) {
            // If the folder cannot be made, the FileOutputStream below throws and the error toast
            // shows.
            saveDir.mkdirs();
        }
        // The mesh drawn without the view's scaling gives the warped image at the image's size.
        Bitmap warped = Bitmap.createBitmap(this.bitmap.getWidth(), this.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Where the warp pulls the image away from its frame, those pixels of the new bitmap are
        // left as created.
        new Canvas(warped).drawBitmapMesh(this.bitmap, MESH, MESH, this.verts, 0, null, 0, null);
        try {
            FileOutputStream outputStream = new FileOutputStream(new File(saveDir, "Image" + timestamp + ".jpg"));
            warped.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            Toast.makeText(this, "Image Saved to SD Card", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "Error. did not found sdcard to save image", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the mesh fitted into the view and moves the points near the finger with every drag
     * step.
     */
    class WarpView extends View {
        /** Image pixels to view pixels. */
        Matrix matrix = new Matrix();
        float lastX;
        float lastY;

        WarpView(Context context) {
            super(context);
        }

        /**
         * Runs on first layout and on every resize, so until then the matrix is identity and
         * touches map one to one.
         */
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            // CENTER keeps the aspect ratio: a 400 x 800 image in a 1080 x 1200 view scales by 1.5
            // to 600 x 1200 and shifts 240 pixels right.
            this.matrix.setRectToRect(new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight()), new RectF(0.0F, 0.0F, width, height), Matrix.ScaleToFit.CENTER);
        }

        protected void onDraw(Canvas canvas) {
            canvas.concat(this.matrix);
            canvas.drawBitmapMesh(bitmap, MESH, MESH, verts, 0, null, 0, null);
        }

        public boolean onTouchEvent(MotionEvent event) {
            // The touch is mapped back into image pixels, where the points live.
            float[] point = {event.getX(), event.getY()};
            Matrix inverse = new Matrix();
            this.matrix.invert(inverse);
            inverse.mapPoints(point);
            // ACTION_DOWN and ACTION_UP only record the position, so each move shifts points by
            // the step since the previous event, not since the press.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Points within a fifth of the image's shorter side of the last touch move by the
                // drag step: fully at the finger, less with distance, not at all at the rim.
                float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 5.0F;
                for (int i = 0; i < verts.length; i += 2) {
                    // Distance is measured from the previous touch, before this step, so the
                    // points pulled are those near where the finger was.
                    float distance = (float) Math.hypot(verts[i] - this.lastX, verts[i + 1] - this.lastY);
                    if (distance < radius) {
                        float weight = 1.0F - distance / radius;
                        verts[i] += (point[0] - this.lastX) * weight;
                        verts[i + 1] += (point[1] - this.lastY) * weight;
                    }
                }
                invalidate();
            }
            this.lastX = point[0];
            this.lastY = point[1];
            return true;
        }
    }
}
