/*
 * Tests how a photo gets into the app: the camera and gallery buttons on HomeScreen and
 * StartActivity, the handling of their results into a temp file turned by its EXIF orientation,
 * and CropActivity's apply and skip, which hand AppState.currentBitmap on to ImageAction. Before
 * each test the network is turned off and a stub provider is registered for the media authority.
 * jpeg() writes test photos, size() reads their dimensions, and answer() plays a click through to
 * a delivered RESULT_OK.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses.HomeScreen;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Photo in: camera and gallery results reach the crop screen, and crop hands on to ImageAction. */
@RunWith(RobolectricTestRunner.class)
public class PhotoInTest {
    Context context = RuntimeEnvironment.getApplication();

    /** The device's media provider: a camera intent's file uri is handed to its scanner, which keeps it. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return new Bundle();
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void offline() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Registers the stub under MediaStore.AUTHORITY so that resolver calls to the media
        // authority reach it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    static File jpeg(File file, int width, int height, int orientation) throws Exception {
        // Creates missing folders such as DCIM first, because FileOutputStream does not.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // ExifInterface edits a JPEG that already exists, so the tag is written after the
        // compressed file is closed.
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    static BitmapFactory.Options size(File file) {
        // With inJustDecodeBounds, decodeFile fills outWidth and outHeight without loading pixels
        // and returns null, so the options object is the result.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options;
    }

    Intent answer(Activity activity, int frame, Intent result) {
        // The order matters: the click starts the request, that request is taken from the queue,
        // the result is delivered for it, and idle runs the handling the activity posts.
        activity.findViewById(frame).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    @Test
    public void cameraPhotoReachesCrop() throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Clears whatever HomeScreen started during setup, so the next read gives the screen
        // opened by the photo result.
        shadowOf(home).getNextStartedActivity();
        // The camera result intent is empty, so the photo is placed where HomeScreen expects the
        // camera to have written it.
        jpeg(HomeScreen.tempPhotoFile, 200, 300, ExifInterface.ORIENTATION_NORMAL);
        // Starting from null shows that the bitmap checked below was made by this result.
        HomeScreen.croppedBitmap = null;
        Intent request = answer(home, R.id.frmOpenCamera, new Intent());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        assertEquals(CropActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // the crop bitmap comes from the camera's own file
        assertEquals(200.0 / 300, (double) HomeScreen.croppedBitmap.getWidth() / HomeScreen.croppedBitmap.getHeight(), 0.01);
    }

    @Test
    public void rotatedGalleryPhotoReachesCropTurned() throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        shadowOf(home).getNextStartedActivity();
        File picked = jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/wide.jpg"), 300, 200,
                ExifInterface.ORIENTATION_ROTATE_90);
        Intent request = answer(home, R.id.frmOpenGallery, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(Intent.ACTION_PICK, request.getAction());
        assertEquals(CropActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A 300x200 picture tagged ROTATE_90 ends up as 200x300 in the temp file, so the turn is
        // applied to the pixels.
        BitmapFactory.Options turned = size(HomeScreen.tempPhotoFile);
        assertEquals(200, turned.outWidth);
        assertEquals(300, turned.outHeight);
        // the user's own photo stays as it was
        assertEquals(300, size(picked).outWidth);
    }

    @Test
    public void galleryFileThatIsNoImageOpensNoCrop() throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        shadowOf(home).getNextStartedActivity();
        File text = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        FileOutputStream out = new FileOutputStream(text);
        out.write("no image".getBytes());
        out.close();
        // The file is plain text, so decoding fails. The result is a toast and no crop screen.
        answer(home, R.id.frmOpenGallery, new Intent().setData(Uri.fromFile(text)));
        assertEquals("Error getting image, try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void startScreenCameraAndGalleryReachCrop() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // This photo is written into StartActivity's own temp file, the camera's target, and after
        // the result it has been turned in place to 200 px wide.
        jpeg(StartActivity.tempFile, 300, 200, ExifInterface.ORIENTATION_ROTATE_90);
        Intent request = answer(start, R.id.button2, new Intent());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        assertEquals(CropActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertEquals(200, size(StartActivity.tempFile).outWidth);

        // The same path is written again, so this gallery pick does not depend on an earlier test.
        File picked = jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/wide.jpg"), 300, 200,
                ExifInterface.ORIENTATION_ROTATE_90);
        answer(start, R.id.button1, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(CropActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertEquals(200, size(StartActivity.tempFile).outWidth);
        assertEquals(300, size(picked).outWidth);
    }

    @Test
    public void cropApplyAndSkipOpenImageAction() throws Exception {
        // These bounds decide how ImageAction fits the picture.
        AppState.maxWidth = 480;
        AppState.maxHeight = 700;
        // CropActivity loads its source from temp_photo.jpg in the app files folder, here
        // 1000x1500.
        jpeg(new File(context.getFilesDir(), "temp_photo.jpg"), 1000, 1500, ExifInterface.ORIENTATION_NORMAL);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        crop.findViewById(R.id.btnApply).performClick();
        assertEquals(ImageAction.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(crop.isFinishing());
        // Apply hands on a crop of the source, which is narrower than the source.
        assertTrue(AppState.currentBitmap.getWidth() < crop.sourceBitmap.getWidth());

        crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        crop.findViewById(R.id.btnSkip).performClick();
        // Skip hands on the source bitmap object itself.
        assertEquals(crop.sourceBitmap, AppState.currentBitmap);

        Robolectric.buildActivity(ImageAction.class).setup();
        // ImageAction fits the picture into maxWidth by maxHeight minus the mar_pic margin. The +1
        // allows one pixel of rounding.
        float boxHeight = AppState.maxHeight - context.getResources().getDimension(R.dimen.mar_pic);
        assertTrue(AppState.currentBitmap.getWidth() <= AppState.maxWidth && AppState.currentBitmap.getHeight() <= boxHeight + 1);
    }
}
