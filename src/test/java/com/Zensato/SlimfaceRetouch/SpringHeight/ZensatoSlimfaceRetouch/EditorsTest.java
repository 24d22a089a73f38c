/*
 * Tests the slim editor (width) and the tall editor (height) and their return to the ImageAction
 * hub. open() paints a 300x200 blue bitmap with a green rectangle into AppState.currentBitmap
 * before the editor is set up. A range bar sets two cut positions, Apply splits the picture into
 * three strips and shows a seek bar that resizes the middle one, and Done writes the joined result
 * back into AppState.currentBitmap, sets RESULT_OK and sets AdHelper.exitState to 2. The pixel
 * checks show that only the strip between the cuts changed size.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses.AdHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
    /** Opens the editor on a 300x200 blue image whose middle third (of width or height) is green. */
    private static <T extends Activity> T open(Class<T> editor, float left, float top, float right, float bottom) {
        // exitState is reset so that the value 2 checked in assertReturned can only have come from
        // this editor.
        AdHelper.exitState = 0;
        AppState.currentBitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(AppState.currentBitmap);
        canvas.drawColor(Color.BLUE);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        canvas.drawRect(left, top, right, bottom, paint);
        T activity = Robolectric.buildActivity(editor).setup().get();
        // Runs layout and posted work, so the range bar has its size before tests read getWidth or
        // getHeight.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the shown button with this text, through its android:onClick. */
    private static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Takes the first view whose text matches, so each label must match one shown view. No
        // match throws IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static void assertReturned(Activity activity, int width, int height) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // 2 is the exitState that Done sets before the editor returns.
        assertEquals(2, AdHelper.exitState);
        assertEquals(width, AppState.currentBitmap.getWidth());
        assertEquals(height, AppState.currentBitmap.getHeight());
    }

    @Test
    public void slimNarrowsOnlyTheMiddleStrip() {
        // Green covers x 100..200, which matches the default cuts at 300/3 = 100 and 2 × 300/3 =
        // 200.
        MakeSlimActivity activity = open(MakeSlimActivity.class, 100, 0, 200, 200);
        click(activity, "Apply");
        assertEquals(View.VISIBLE, activity.seekBar.getVisibility());
        activity.seekBar.setProgress(40);
        shadowOf(Looper.getMainLooper()).idle();
        // the right strip shows whole, at its own size
        Rect shown = new Rect();
        activity.findViewById(R.id.ivBottom).getGlobalVisibleRect(shown);
        assertEquals("100x200", shown.width() + "x" + shown.height());
        click(activity, "Done");
        // At progress 40 the middle strip narrows from 100 to 80 px, so the width is 300 − 20 =
        // 280 and the height stays 200.
        assertReturned(activity, 280, 200);
        // cuts at 100 and 200: the green middle now spans 100..180
        assertEquals(Color.BLUE, AppState.currentBitmap.getPixel(98, 100));
        assertEquals(Color.GREEN, AppState.currentBitmap.getPixel(102, 100));
        assertEquals(Color.GREEN, AppState.currentBitmap.getPixel(178, 100));
        assertEquals(Color.BLUE, AppState.currentBitmap.getPixel(182, 100));
    }

    @Test
    public void slimSliderAtItsEndKeepsAPixelOfANarrowMiddle() {
        // An empty rectangle leaves the picture all blue, since only the sizes are checked here.
        MakeSlimActivity activity = open(MakeSlimActivity.class, 0, 0, 0, 0);
        int width = activity.rangeSeekBar.getWidth();
        // thumb 1 dragged onto thumb 0: a 1 px middle strip
        activity.rangeSeekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width * 0.7F, 10, 0));
        activity.rangeSeekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 10, 0));
        click(activity, "Apply");
        activity.seekBar.setProgress(activity.seekBar.getMax());
        click(activity, "Done");
        // The thumb stops one pixel past thumb 0, and that 1 px middle keeps its pixel even at
        // maximum slimming, so the width stays 300.
        assertReturned(activity, 300, 200);
    }

    @Test
    public void tallStretchesOnlyTheMiddleStrip() {
        // Green covers y 66..133, the default cuts at 200/3 = 66 and 2 × 200/3 = 133 in integer
        // division.
        MakeTallActivity activity = open(MakeTallActivity.class, 0, 66, 300, 133);
        click(activity, "Apply");
        activity.seekBar.setProgress(40);
        click(activity, "Done");
        // Progress 40 makes the middle strip 20 px taller, from 67 to 87, the mirror of the slim
        // case: 200 + 20 = 220.
        assertReturned(activity, 300, 220);
        // cuts at 66 and 133: the green middle now spans 66..153
        assertEquals(Color.BLUE, AppState.currentBitmap.getPixel(150, 64));
        assertEquals(Color.GREEN, AppState.currentBitmap.getPixel(150, 68));
        assertEquals(Color.GREEN, AppState.currentBitmap.getPixel(150, 151));
        assertEquals(Color.BLUE, AppState.currentBitmap.getPixel(150, 155));
    }

    @Test
    public void backAfterApplyReturnsToCutSelection() {
        MakeSlimActivity activity = open(MakeSlimActivity.class, 0, 0, 0, 0);
        click(activity, "Apply");
        // The first back leaves the editor stage and shows the cut selection again without
        // finishing. Only the second back finishes.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlApply).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llEditor).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Drags the tall editor's bar from one height to another, with the thumb nearer the first. */
    private static void drag(MakeTallActivity activity, float from, float to) {
        // x stays at 20 while only y changes, because the tall editor's bar runs vertically. DOWN
        // picks the thumb nearest to from.
        activity.rangeSeekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, from, 0));
        activity.rangeSeekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20, to, 0));
        activity.rangeSeekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, to, 0));
    }

    private static int[] stripHeights(Activity activity) {
        int[] heights = new int[3];
        int[] ids = {R.id.ivTop, R.id.ivCenter, R.id.ivBottom};
        for (int i = 0; i < 3; i++) {
            // Reads the bitmap heights of the three strips shown after Apply. Each view must hold
            // a BitmapDrawable, or the cast throws.
            heights[i] = ((BitmapDrawable) ((ImageView) activity.findViewById(ids[i])).getDrawable()).getBitmap().getHeight();
        }
        return heights;
    }

    @Test
    public void aDraggedThumbStopsAPixelShortOfTheEndsAndOfTheOther() {
        MakeTallActivity activity = open(MakeTallActivity.class, 0, 0, 0, 0);
        int height = activity.rangeSeekBar.getHeight();
        // thumb 0 past the start and thumb 1 past the end of the 200 px picture
        drag(activity, height * 0.3F, -height);
        drag(activity, height * 0.7F, 2 * height);
        click(activity, "Apply");
        assertArrayEquals(new int[]{1, 198, 1}, stripHeights(activity));
        activity.onBackPressed();
        // thumb 0 dragged down onto thumb 1
        drag(activity, 0, 2 * height);
        click(activity, "Apply");
        assertArrayEquals(new int[]{198, 1, 1}, stripHeights(activity));
    }

    @Test
    public void backOnTheHubAfterAnEditAsksToSaveAndYesSaves() {
        // AsyncTasks now run inline on the calling thread, so the save has finished by the time
        // the dialog click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The hub fits the picture into these bounds. 480x800 is larger than the 300x200 test
        // picture.
        AppState.maxWidth = 480;
        AppState.maxHeight = 800;
        ImageAction hub = open(ImageAction.class, 100, 0, 200, 200);
        hub.findViewById(R.id.btnSlim).performClick();
        Intent request = shadowOf(hub).getNextStartedActivity();
        MakeSlimActivity slim = Robolectric.buildActivity(MakeSlimActivity.class, request).setup().get();
        click(slim, "Apply");
        slim.seekBar.setProgress(40);
        click(slim, "Done");
        // The slim editor was built separately, so its result is handed to the hub by hand, with
        // the same request intent the hub sent.
        shadowOf(hub).receiveResult(request, shadowOf(slim).getResultCode(), shadowOf(slim).getResultIntent());
        // The hub must show the very bitmap object the editor left in AppState.
        assertEquals(AppState.currentBitmap, ((BitmapDrawable) hub.imageView.getDrawable()).getBitmap());

        hub.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Want to save changes before Exit?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The yes button saves into a folder named after the app under external storage. Exactly
        // one file with the slimmed width of 280 must be there.
        File[] saved = new File(Environment.getExternalStorageDirectory(), hub.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertEquals(280, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        assertTrue(hub.isFinishing());
    }
}
