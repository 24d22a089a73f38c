/*
 * Robolectric test that a drag on Activity_Main_wrap's warp view moves image content and that the
 * save button writes the warped result. It builds a 200 by 200 bitmap, red left of x 100 and blue
 * from there on, and hands it over through AppState. It then sends a down, move and up drag 40
 * pixels rightwards from the view's centre and checks the toast, the single saved file's size and
 * its colours.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.wrpimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.AppState;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Activity_Main_wrapTest {
    @Test
    public void dragWarpsImageAndSaveWritesIt() {
        // Left half red, right half blue.
        Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        Canvas canvas = new Canvas(image);
        // The clip limits the following drawColor to columns 100 to 199, the right half.
        canvas.clipRect(100, 0, 200, 200);
        canvas.drawColor(Color.BLUE);
        AppState.currentBitmap = image;
        Activity_Main_wrap activity = Robolectric.buildActivity(Activity_Main_wrap.class).setup().get();
        // Runs the main-looper work queued during setup before the view's size is read.
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.warpView;
        // Drag rightwards from the centre, which shows the image's centre on the red/blue border.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // Events are built as (downTime, eventTime, action, x, y, metaState), with event times of
        // 0, 10 and 20 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + 40, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + 40, y, 0));
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals("Image Saved to SD Card", ShadowToast.getTextOfLatestToast());
        File[] files = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)).listFiles();
        assertEquals(1, files.length);
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(200, saved.getWidth());
        assertEquals(200, saved.getHeight());
        // Red has been pulled over the blue right of the border; far from the drag it stays blue.
        assertEquals(Color.BLUE, image.getPixel(115, 100));
        assertTrue(Color.red(saved.getPixel(115, 100)) > 200 && Color.blue(saved.getPixel(115, 100)) < 50);
        assertTrue(Color.blue(saved.getPixel(180, 20)) > 200);
    }
}
