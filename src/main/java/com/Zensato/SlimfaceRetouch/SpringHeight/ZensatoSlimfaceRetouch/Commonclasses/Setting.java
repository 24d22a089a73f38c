/*
 * Settings screen whose rows all share one click handler that picks an action by comparing view
 * identity. On creation it shows the AdHelper interstitial if it is already loaded, and fills a
 * three-column grid from the HomeScreen app lists. Each grid cell shows a title and remote image
 * and opens its matching URL on click, so the HomeScreen title, image-name and URL lists must stay
 * index-aligned.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Tutorial.IntroActivity;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class Setting extends Activity implements OnClickListener {

	TextView infoView, storageView, guideView, shareView, moreView, aboutView,
			privacyView;

	/**
	 * A preferences file with a different name from the one Preferencemanager opens.
	 */
	SharedPreferences preferences;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		infoView = (TextView) findViewById(R.id.info);
		storageView = (TextView) findViewById(R.id.storage);
		guideView = (TextView) findViewById(R.id.guide);
		shareView = (TextView) findViewById(R.id.share);
		moreView = (TextView) findViewById(R.id.more);
		aboutView = (TextView) findViewById(R.id.about);
		privacyView = (TextView) findViewById(R.id.privacy);
		infoView.setOnClickListener(this);
		storageView.setOnClickListener(this);
		guideView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		moreView.setOnClickListener(this);
		aboutView.setOnClickListener(this);
		privacyView.setOnClickListener(this);
		adView = (AdView) findViewById(R.id.adView);
		preferences = getSharedPreferences("com.globalpixel.videoeditor.videotomp3app", MODE_PRIVATE);
		infoView.setText(AdHelper.defaultFileLocation + getResources().getString(R.string.app_name));
		// Shows the interstitial only if it has finished loading; nothing is requested here.
		if (AdHelper.interstitial != null) {
			if (AdHelper.interstitial.ad.isLoaded()) {
				AdHelper.interstitial.show();
			}
		}
        // columnCount is already 3 here because field initializers run before onCreate.
        GridLayoutManager layoutManager = new GridLayoutManager(this, columnCount);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);

        // Item count comes from appImageNames, while titles and URLs are looked up by the same
        // position in other lists.
        AdsAdapter adsAdapter= new AdsAdapter(this, HomeScreen.appImageNames);
        mRecyclerView.setAdapter(adsAdapter);
	}

	private int columnCount = 3;


    public final class AdViewHolder  extends RecyclerView.ViewHolder implements
			OnClickListener {
		ImageView imageView;
		TextView appNameView;
		CardView cardView;

		public AdViewHolder (View v) {
			super(v);
			// Define click listener for the ViewHolder's View.
			v.setOnClickListener(this);
			imageView = (ImageView) v
					.findViewById(R.id.android_gridview_image_ads);
			appNameView = (TextView) v
					.findViewById(R.id.appname_gridview_ads);
			cardView = (CardView) v.findViewById(R.id.card_view_ads_item);
			// These casts require the card's parent to be a FrameLayout and the image's parent to
			// be a LinearLayout in the item layout.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cardView
					.getLayoutParams();
			// Sizes follow screen width; e.g. 1080 gives a 308 by 322 card and a 180 by 180 image.
			lp.width = (int) (AdHelper.screenWidth / 3.5);
			lp.height = (int) (AdHelper.screenWidth / 3.35);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
					.getLayoutParams();
			params.width = (AdHelper.screenWidth / 6);
			params.height = (AdHelper.screenWidth / 6);

		}

		@Override
		public final void onClick(View view) {
			final int pos = getAdapterPosition();
			// The adapter position indexes appUrls, which must line up with the lists that feed
			// the grid.
			final String url = HomeScreen.appUrls.get(pos);
			Uri uri = Uri.parse(url);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
					| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				// On failure retries a plain view intent for the same URL without the extra flags.
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(url)));
			}

		}
	}

	public final class AdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	    private Context context;
		public AdsAdapter(Context applicationContext, ArrayList<String> items) {

			this.context = applicationContext;
			this.items = items;
		}

		/**
		 * The constructor body runs after this initializer and replaces the empty list with the
		 * one passed in.
		 */
		ArrayList<String> items = new ArrayList<String>();

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder,
				final int position) {
			// The cast holds because onCreateViewHolder only ever creates AdViewHolder.
			final AdViewHolder pHolder = (AdViewHolder) holder;
			pHolder.appNameView.setText(HomeScreen.appTitles.get(position));
			try {
				// The image URL is the base URL plus the file name at the same position.
				final String imageUrl = HomeScreen.imageBaseUrl + HomeScreen.appImageNames.get(position);
				ImageLoader.getInstance().displayImage(imageUrl, pHolder.imageView,
						HomeScreen.displayOptions, new SimpleImageLoadingListener() {
							@Override
							public final void onLoadingStarted(String imageUri, View view) {
								super.onLoadingStarted(imageUri, view);

							}

							@Override
							public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								super.onLoadingFailed(imageUri, view, failReason);
							}

							@Override
							public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);

							}

							@Override
							public final void onLoadingCancelled(String imageUri, View view) {
								super.onLoadingCancelled(imageUri, view);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup viewGroup, int viewType) {
			// Inflating with a null parent drops the root's layout_ attributes; the holder sizes
			// the inner card and image itself.
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.gridview_item_ads, null);

			return new AdViewHolder(view);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == guideView) {
			startActivity(new Intent(this, IntroActivity.class));
		} else if (v == storageView || v == infoView) {

		} else if (v == shareView) {
			// Builds a share text from the app name and a store link for this package, then lets
			// the user pick a target app.
			String message = "Hey,I'm using this " + getResources().getString(R.string.app_name) + " app and it is awesome.Just Install this app from PlayStore : https://play.google.com/store/apps/details?id="
					+ getPackageName();
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(intent, "Share via..."));

		} else if (v == moreView) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The developer page id comes from a string resource.
			intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id="+getResources().getString(R.string.developerName)));
			startActivity(intent);

		} else if (v == aboutView) {
			startActivity(new Intent(this, About.class));

		} else if( v==privacyView) {
			Uri u = Uri.parse(getResources().getString(R.string.Privacylink));
			Intent i = new Intent(Intent.ACTION_VIEW, u);
			startActivity(i);
		}

	}

	private void rateUs() {
		// Tries the market scheme first and, if no activity handles it, opens the web store page
		// for this package.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
				| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ getPackageName())));
		}
	}

}
