/*
 * Robolectric tests for saving and sharing an edited image and for the gallery of saved images.
 * imageAction() puts a known two-colour bitmap into AppState and starts ImageAction with AsyncTask
 * work forced onto the calling thread. Each test then clicks a button, idles the main looper so
 * posted results run, and checks the files on external storage, the media-scanner broadcast and
 * the next started activity. save() writes placeholder JPEGs for the share screen and
 * MyImageViewer to open, and sent() unwraps the chooser intent that both share buttons must start.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses.ShareActivitySingle;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.myfavourite.MyImageViewer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {
    /**
     * Folder on Robolectric's external storage that the save button must write into; the
     * exactly-one-file check assumes it starts empty in each test.
     */
    final File dir = new File(Environment.getExternalStorageDirectory(), "Slim Face Retouch");

    /** ImageAction as HomeScreen/CropActivity leave it: a 120x80 image, left half red, right half blue. */
    ImageAction imageAction() {
        // Columns 0 to 59 are red and 60 to 119 blue, so pixel (20, 40) must read red and (100,
        // 40) blue in the saved file.
        Bitmap b = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        for (int x = 0; x < 60; x++) for (int y = 0; y < 80; y++) b.setPixel(x, y, Color.RED);
        AppState.currentBitmap = b;
        // Both limits are well above 120 and 80, and the tests expect the saved and shared files
        // at the full 120 by 80.
        AppState.maxWidth = AppState.maxHeight = 1000;
        // AsyncTask background work then runs synchronously on the calling thread, leaving only
        // its main-looper results to be idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Robolectric.buildActivity(ImageAction.class).setup().get();
    }

    /**
     * Fails unless the intent is a chooser around an image/jpeg ACTION_SEND, and returns that
     * inner send intent so callers can check its stream.
     */
    static Intent sent(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send;
    }

    /**
     * Writes a blank 30 by 20 JPEG at quality 90 under the app's folder, creating the folder
     * first.
     */
    static File save(String name) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "Slim Face Retouch/" + name);
        f.getParentFile().mkdirs();
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(f));
        return f;
    }

    @Test
    public void saveWritesShownImageScansAndOpensShareScreen() {
        ImageAction a = imageAction();
        a.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(120, saved.getWidth());
        assertEquals(80, saved.getHeight());
        // Thresholds of 240 and 15 leave room for JPEG colour loss while still telling red from
        // blue.
        assertTrue(Color.red(saved.getPixel(20, 40)) > 240 && Color.blue(saved.getPixel(20, 40)) < 15);
        assertTrue(Color.blue(saved.getPixel(100, 40)) > 240 && Color.red(saved.getPixel(100, 40)) < 15);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(Uri.fromFile(files[0]), scan.getData());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivitySingle.class.getName(), next.getComponent().getClassName());
        assertEquals(files[0].getPath(), next.getStringExtra("SELECTED_PHOTO"));
    }

    @Test
    public void shareWritesSharedPhotoAndOpensChooser() {
        ImageAction a = imageAction();
        a.findViewById(R.id.btnShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File f = new File(Environment.getExternalStorageDirectory(), "Android/data/Slim Face Retouch/shared_photo.jpg");
        assertEquals(120, BitmapFactory.decodeFile(f.getPath()).getWidth());
        assertEquals(Uri.fromFile(f), sent(shadowOf(a).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareScreenSharesTheSelectedPhoto() throws Exception {
        File f = save("Image1.jpg");
        // SELECTED_PHOTO is the same extra the save button passes on, so the share screen opens as
        // it would after a save.
        Intent in = new Intent().putExtra("SELECTED_PHOTO", f.getPath());
        Activity s = Robolectric.buildActivity(ShareActivitySingle.class, in).setup().get();
        s.findViewById(R.id.btnShare).performClick();
        assertEquals(Uri.fromFile(f), sent(shadowOf(s).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void myWorkListsSavedImagesAndOpensTheTappedOne() throws Exception {
        // The two file names differ only in their date, and a tap on position 1 must open the
        // older one, so the grid lists the newest first.
        File older = save("Image20240101_10_00_00.jpg");
        save("Image20240102_10_00_00.jpg");
        Activity m = Robolectric.buildActivity(MyImageViewer.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = m.findViewById(R.id.gridImages);
        assertEquals(2, grid.getChildCount());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(older.getPath(), shadowOf(m).getNextStartedActivity().getStringExtra("SELECTED_PHOTO"));
    }

    @Test
    public void myWorkWithoutImagesSaysSo() {
        Activity m = Robolectric.buildActivity(MyImageViewer.class).setup().get();
        TextView empty = m.findViewById(R.id.tvNoImages);
        // 0 is View.VISIBLE.
        assertEquals(0, empty.getVisibility());
        assertEquals("No saved images yet", empty.getText().toString());
    }
}
