/*
 * Shows a full-screen exit prompt with a grid of other apps, fetched as a JSON list over Volley,
 * and sends each tile to its store page. onCreate stores the screen size in AdHelper, wires the
 * yes and no buttons, then queues the request. The response is filtered into three parallel lists
 * that AppGridAdapter and AppViewHolder read by the same position. Yes, or a second Back within
 * two seconds, messages HomeScreen.handler and finishes; No only finishes. On about half of
 * creations, a loaded AdHelper interstitial is shown.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdScreen extends Activity implements View.OnClickListener {

	TextView yesButton, noButton;
	CardView trendingCard;

	/**
	 * imageUrls, appNames and appUrls are parallel: each accepted entry appends to all three in
	 * one step, so index i names one app in every list. Binding and tile clicks rely on this.
	 */
	ArrayList<String> imageUrls = new ArrayList<String>();
	ArrayList<String> appNames = new ArrayList<String>();
	ArrayList<String> appUrls = new ArrayList<String>();

	private String categoryUrl = "http://www.catalog-service.example/Adminpanel/CategoryJson.php?category";
	private String productUrlPrefix = "http://www.catalog-service.example/Adminpanel/CategoryJson.php?product&id=";
	String imageBaseUrl = "http://www.catalog-service.example/Adminpanel/image/";
	private String adzUrl = "http://www.catalog-service.example/Adminpanel/CategoryJson.php?adz";
	private String playStoreUrl = "https://play.google.com/store/apps/details?id=";
	int spanCount = 3;
	boolean isExitPending = false;

	String categoryParam = "category";
	String categoryIdParam = "categoryid";
	int slotId = 11;

	@Override
	public void onBackPressed() {

		if (isExitPending) {

			returnToHome();
			super.onBackPressed();

		} else {
			isExitPending = true;
			Toast.makeText(this, "Please click BACK again to exit",
					Toast.LENGTH_SHORT).show();
			// The reset runs 2000 ms later on a Handler bound to this thread's looper, so a second
			// Back press after that only re-arms the prompt.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isExitPending = false;
				}
			}, 2000);

		}

	}

	// Return to HomeScreen
	private void returnToHome() {
		// When HomeScreen.handler is null, nothing is sent and Yes does not finish the activity;
		// from Back, super.onBackPressed still finishes it.
		if (HomeScreen.handler != null) {
			Message message = new Message();
			message.what = 111;
			HomeScreen.handler.sendMessage(message);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is added, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.adscreen);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Stored statically so AppViewHolder and onBindViewHolder can size tiles and images from
		// the screen width.
		AdHelper.screenWidth = metrics.widthPixels;
		AdHelper.screenHeight = metrics.heightPixels;

		yesButton = (TextView) findViewById(R.id.yes);
		noButton = (TextView) findViewById(R.id.no);
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
		trendingCard = (CardView) findViewById(R.id.card_view_ads_item_trending);

		StringRequest adListRequest = new StringRequest(adzUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {

					JSONArray jArray = new JSONArray(response);

					for (int i = 0; i < jArray.length(); i++) {
						// An entry is kept only if its url is not this app's own package, its
						// sloatid equals slotId, and that package is not installed. A missing key
						// makes getString or getInt throw JSONException, which abandons the loop
						// and the grid setup.
						JSONObject jo = jArray.getJSONObject(i);

						// check for vaild
						if (!jo.getString("url").equals(getPackageName())
								&& jo.getInt("sloatid") == slotId
								&& !isPackageInstalled(jo.getString("url"))) {
							appNames.add(jo.getString("name"));
							imageUrls.add(imageBaseUrl + jo.getString("image"));
							appUrls.add(jo.getString("url"));

						}

					}

					// The grid is built only after parsing succeeds. After a network error (the
					// error listener is empty) or a JSON error, the RecyclerView never gets an
					// adapter.
					GridLayoutManager mGridLayoutManager = new GridLayoutManager(
							AdScreen.this, spanCount);

					RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
					mRecyclerView.setHasFixedSize(true);
					mRecyclerView.setLayoutManager(mGridLayoutManager);

					AppGridAdapter mRecyclerViewAdapter = new AppGridAdapter(
							AdScreen.this, imageUrls);

					mRecyclerView.setAdapter(mRecyclerViewAdapter);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		// Adding request to request queue
		Volley.newRequestQueue(this).add(adListRequest);

		Random ran = new Random();
		// nextInt(2) yields 0 or 1, so the interstitial is tried about half the time, and only
		// when it exists and has finished loading.
		if (ran.nextInt(2) == 1) {
			if (AdHelper.interstitial != null
					&& AdHelper.interstitial.ad.isLoaded()) {
				AdHelper.interstitial.show();
			}
		}

	}

	/**
	 * Installation is judged by whether getPackageInfo returns; NameNotFoundException means not
	 * installed.
	 */
	final boolean isPackageInstalled(String packagename) {
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	@Override
	public void onClick(View v) {
		if (v == yesButton) {
			returnToHome();
		}
		if (v == noButton) {
			finish();
		}

	}

	public final class AppViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		ImageView appImage;
		TextView appName;
		CardView cardView;

		public AppViewHolder(View parent) {
			super(parent);
			parent.setOnClickListener(this);

			appImage = (ImageView) parent
					.findViewById(R.id.android_gridview_image_ads);

			appName = (TextView) parent.findViewById(R.id.appname_gridview_ads);
			cardView = (CardView) parent.findViewById(R.id.card_view_ads_item);

			FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams) cardView
					.getLayoutParams();
			// Tiles scale with screen width: at 1080 px the card is 1080/3.5 = 308 by 1080/3.35 =
			// 322 px, both truncated.
			cardParams.width = (int) (AdHelper.screenWidth / 3.5);
			cardParams.height = (int) (AdHelper.screenWidth / 3.35);

		}

		public final void onClick(View v) {

			// The adapter position indexes appUrls, which matches the tapped tile because the
			// lists are parallel.
			int position = getAdapterPosition();
			String appUrl = appUrls.get(position);
			Uri uri = Uri.parse("market://details?id=" + appUrl);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_NEW_DOCUMENT
					| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

			// The market scheme is tried first; when no activity handles it, the same package id
			// opens as a web store page.
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException ex) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ appUrl)));
			}
		}
	}

	public final class AppGridAdapter extends RecyclerView.Adapter {

		private Context context;

		ArrayList<String> itemUrls = new ArrayList<String>();

		public AppGridAdapter(Context context, ArrayList<String> itemUrls) {
			this.context = context;
			this.itemUrls = itemUrls;

		}

		@Override
		public final int getItemCount() {
			return itemUrls.size();
		}

		@Override
		public final AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

			View v = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.gridview_item_ads, null);

			AppViewHolder viewHolder = new AppViewHolder(v);

			return viewHolder;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
			AppViewHolder appViewHolder = (AppViewHolder) viewHolder;

			appViewHolder.appName.setText(appNames.get(i));

			// Images are resized to a square one fifth of the screen width (216 x 216 px at 1080
			// px) and center-cropped to fill it.
			int width = AdHelper.screenWidth / 5;
			int height = AdHelper.screenWidth / 5;

			
			Picasso.with(context).load(imageUrls.get(i))
					.resize(width, height).centerCrop()
					.into(appViewHolder.appImage, new Callback() {
						@Override
						public void onSuccess() {
						}

						@Override
						public void onError() {
						}
					});

		}
	}
}
