/*
 * Lists the .jpg and .png files of the app's folder on external storage once in onCreate, sorts
 * their paths in reverse and feeds them to a three-column grid whose adapter decodes each cell at
 * a reduced size. imagePaths is the one source for both the adapter and clicks, so a grid position
 * always names the same file. With no files the grid gets no adapter and the empty-folder text is
 * shown instead.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.myfavourite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.AppState;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses.ShareActivitySingle;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * "My Work": a grid of the images saved in the app's image folder, newest first. A tap opens the
 * image in ShareActivitySingle; with no images a text says so.
 */
public class MyImageViewer extends Activity implements AdapterView.OnItemClickListener {
	ArrayList<String> imagePaths = new ArrayList<String>();
	int thumbSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_image_viewer);
		// The same folder that Activity_Main_wrap saves into.
		File imageDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
		// listFiles is null when the folder does not exist yet.
		File[] files = imageDir.listFiles();
		if (files != null) {
			for (File file : files) {
				// Lower-casing makes the extension check ignore case, so .JPG counts too.
				String name = file.getName().toLowerCase();
				if (name.endsWith(".jpg") || name.endsWith(".png")) {
					imagePaths.add(file.getAbsolutePath());
				}
			}
		}
		// Saved names carry a yyyyMMdd_HH_mm_ss stamp, so reverse name order puts the newest first.
		Collections.sort(imagePaths, Collections.reverseOrder());
		if (imagePaths.isEmpty()) {
			findViewById(R.id.tvNoImages).setVisibility(View.VISIBLE);
			return;
		}
		// Three columns across the screen.
		thumbSize = getResources().getDisplayMetrics().widthPixels / 3;
		GridView gridView = (GridView) findViewById(R.id.gridImages);
		gridView.setAdapter(new ImageAdapter());
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ShareActivitySingle.class);
		intent.putExtra("SELECTED_PHOTO", imagePaths.get(position));
		startActivity(intent);
	}

	final class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return imagePaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell already has its size and scale type, so only a new cell needs them
			// set.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(MyImageViewer.this);
				imageView.setLayoutParams(new AbsListView.LayoutParams(thumbSize, thumbSize));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// Bounds first, then a decode downsampled to about the cell size.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, this decode returns no bitmap but fills outWidth and
			// outHeight.
			BitmapFactory.decodeFile(imagePaths.get(position), options);
			// Example: a 4000 x 3000 photo for 360-pixel cells gets 8, since at 4 the halves of
			// 500 x 375 still cover 360, so the decode is 500 x 375.
			options.inSampleSize = AppState.computeSampleSize(options, thumbSize, thumbSize);
			options.inJustDecodeBounds = false;
			imageView.setImageBitmap(BitmapFactory.decodeFile(imagePaths.get(position), options));
			return imageView;
		}
	}
}
