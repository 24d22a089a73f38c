/*
 * Static image helpers. loadScaledBitmap reads the image bounds, takes a sample size from
 * computeScale, decodes, then turns the image by the EXIF orientation from readOrientation.
 * scaleBitmap fits a bitmap into a box.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {
	/**
	 * Treats the URI's path as a file path; an IOException gives -1, which loadScaledBitmap treats
	 * as no rotation.
	 */
	static int readOrientation(Uri imageUri) {
		int orientation;

		ExifInterface exif;
		File imageFile = new File(imageUri.getPath());
		try {
			exif = new ExifInterface(imageFile.getAbsolutePath());
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
			orientation = -1;
			e.printStackTrace();
		}
		return orientation;
	}

	/**
	 * The larger ratio to 972 wins: 3000 x 2000 gives max(3.09, 2.06) = 3.09.
	 */
	static float computeScale(int imageWidth, int imageHeight) {
		float scale1 = (float) imageWidth / 972;
		float scale2 = (float) imageHeight / 972;

		return Math.max(scale1, scale2);
	}

	/** Converts density-independent pixels to whole pixels for this screen. */
	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Decodes the image behind the URI, downsampled by computeScale and turned upright by its
	 * EXIF orientation. Throws IOException when it cannot be opened or decoded.
	 */
	public static Bitmap loadScaledBitmap(Context context, Uri imageUri, float maxWidth, float maxHeight) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass only fills outWidth and outHeight, so a fresh stream is opened for the real
		// decode.
		options.inJustDecodeBounds = true;
		InputStream in = context.getContentResolver().openInputStream(imageUri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		// Truncation and the floor of 1 keep a longer side up to 1943 px at full size; 3000 x 2000
		// gets 3.
		options.inSampleSize = Math.max(1, (int) computeScale(options.outWidth, options.outHeight));
		options.inJustDecodeBounds = false;
		in = context.getContentResolver().openInputStream(imageUri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		if (bitmap == null) {
			throw new IOException("Cannot decode " + imageUri);
		}
		int orientation = readOrientation(imageUri);
		// Flipped and transposed EXIF values map to 0, so only the three pure rotations are
		// applied.
		int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
				: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
				: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.setRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** Scales the bitmap to fit inside width x height, keeping its aspect ratio. */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		// The smaller ratio keeps both sides inside the box: 400 x 300 into 200 x 200 uses 0.5,
		// giving 200 x 150. max(1, ...) prevents a zero side.
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}
}
