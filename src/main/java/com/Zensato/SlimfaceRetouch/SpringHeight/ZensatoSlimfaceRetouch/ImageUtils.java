package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch;

import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public final class ImageUtils {
	/**
	 * Reads the EXIF orientation from the URI's path part. Returns ORIENTATION_NORMAL when the tag
	 * is absent and -1 when the file cannot be read; only IOException is caught.
	 */
	static int readOrientation(Uri imageUri) {
		int orientation;

		ExifInterface exif;
		new StringBuilder("imageUri = ").append(imageUri);
		File imageFile = new File(imageUri.getPath());
		try {
			new StringBuilder("imageFile.getAbsolutePath() = ").append(
               imageFile.getAbsolutePath());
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
	 * Returns the larger side divided by 972. For 1944x1000 that is max(2.0, 1.03) = 2.0, and it
	 * is below 1 when both sides are under 972.
	 */
	static float computeScale(int imageWidth, int imageHeight) {
		float scale1 = (float) imageWidth / 972;
		float scale2 = (float) imageHeight / 972;

		return Math.max(scale1, scale2);
	}
}
