/*
 * Holds app-wide values in static fields that every screen reads and writes directly, plus the
 * sample-size arithmetic used to decode images at a smaller size.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

/**
 * State shared between the screens: the screen and content-area sizes, the app font and the
 * bitmaps handed from one screen to the next.
 */
public class AppState {
    public static AppState instance;
    public static Typeface typeface;
    public static int screenWidth;
    public static int screenHeight;
    /** The content area that images are fitted into; HomeScreen sets it. */
    public static int maxWidth;
    public static int maxHeight;
    public static Bitmap bitmap;
    /** The working image: CropActivity puts it here, ImageAction and the editors read and replace it. */
    public static Bitmap currentBitmap;

    public AppState() {
    }

    /**
     * The largest power of two that keeps both decoded sides at least as large as the requested
     * ones, read from the outWidth and outHeight of a decode pass.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Example: a 4000 x 3000 image requested at 1000 x 1000 halves to 2000 x 1500, and 1500 /
        // 2 is below 1000, so the loop stops at 2 and the decode is 2000 x 1500.
        int sampleSize = 1;
        // An image no larger than the request on both sides keeps the size 1.
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            while (halfHeight / sampleSize >= reqHeight && halfWidth / sampleSize >= reqWidth) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }
}
