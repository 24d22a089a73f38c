/*
 * Runs the home menu activity that sizes its buttons to the screen, routes taps to camera capture,
 * gallery pick, saved work, recommendations, settings, rating and sharing, and fills a grid of
 * promoted apps. At creation it sets up shared state, loads and shows an interstitial, schedules a
 * daily broadcast, and, when online, starts a background product fetch and a Volley request for
 * one random promoted app. The product fetch fills static lists that populateAdGrid copies into
 * parallel title, image and url lists read by AdAdapter and AdViewHolder. Picked photos are
 * normalised into the static tempPhotoFile by fixOrientation and resizeAndSave, decoded into
 * AppState.bitmap and croppedBitmap, and then handed to CropActivity.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.CropActivity;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.AppState;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.ImageAction;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Tutorial.IntroActivity;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.myfavourite.MyImageViewer;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.recommaned.JsonHttpClient;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.recommaned.ScrollableTabsActivity1;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.ImageUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static fields are shared with other screens and outlive any one instance, so a fresh activity
 * sees the values left by an earlier one until onCreate or the product fetch replaces them.
 */
public class HomeScreen extends Activity implements View.OnClickListener {
	/**
	 * Working copy of the picked or captured photo, set in onCreate; the camera writes straight
	 * into it and resizeAndSave rewrites it for both sources.
	 */
	public static File tempPhotoFile;
	/**
	 * Set once in onCreate; the other checks in this class call isNetworkAvailable again rather
	 * than reading this.
	 */
	public static boolean isOnline;

	/**
	 * Static so code outside this instance can post to it; a message with what equal to 111
	 * finishes the activity.
	 */
	public static Handler handler;
	private AdView bannerAd;
	FrameLayout shareFrame, cameraFrame, galleryFrame, myWorkFrame,
			recommendFrame, rateUsFrame, settingFrame, moreAppsFrame;
	/**
	 * Replaced by a new list in each onCreate and filled by ProductFetchTask, with promoted
	 * entries placed at the front.
	 */
	public static ArrayList<HashMap<String, String>> featuredApps;
	/**
	 * Holds the entries with uid 1, 2 or 3 and icon type 1; each one is also copied into
	 * featuredApps.
	 */
	public static ArrayList<HashMap<String, String>> promoApps;
	/**
	 * Holds product entries whose icon type is not 1; created once per process and cleared by each
	 * successful fetch.
	 */
	public static ArrayList<HashMap<String, String>> otherApps = new ArrayList<HashMap<String, String>>();
	/**
	 * Parallel to appTitles and appUrls: index i of each list describes the same grid cell.
	 */
	public static ArrayList<String> appImageNames = new ArrayList<String>();
	public static ArrayList<String> appTitles = new ArrayList<String>();
	public static ArrayList<String> appUrls = new ArrayList<String>();
	/**
	 * When set, the next onResume clears it and rebuilds the grid once.
	 */
	public static boolean needsRefresh = false;
	ImageLoader imageLoader;
	/**
	 * Built in onCreate and read by AdAdapter, so the grid must not bind before onCreate has run.
	 */
	public static DisplayImageOptions displayOptions;
	/**
	 * Holds the picked image scaled to cropWidth by cropHeight, for the crop screen to read.
	 */
	public static Bitmap croppedBitmap;
	private String permissionTitle = "Marshmallow Permission";
	File cameraImageFile;
	public static String imageBaseUrl = "http://catalog.example/store/image/";
	public static String productsUrl = "http://catalog.example/store/get_all_products.php";
	/**
	 * Screen size less 4 dp of width and 109 dp of height, also copied into AppState.maxWidth and
	 * maxHeight.
	 */
	public static int contentWidth;
	public static int contentHeight;
	Bitmap photoBitmap;
	/**
	 * These two constants are the values onClick stores in pickSource, so launchImageSource can
	 * tell camera from gallery.
	 */
	private static int cameraMode = 1;
	private static int galleryMode = 2;
	/**
	 * 1 for camera, 2 for gallery; set by onClick just before launchImageSource reads it.
	 */
	int pickSource;
	int screenWidth;
	int screenHeight;
	/**
	 * Bounds that loadScaledBitmap and scaleBitmap fit the picked image into.
	 */
	float cropWidth;
	float cropHeight;

	AppState sharedState = AppState.instance;
	AdHelper adHelper = AdHelper.getInstance();
	JsonHttpClient jsonParser = new JsonHttpClient();
	JSONArray productsArray = null;

	/**
	 * Counts promoted entries across fetches of this instance; it is never reset.
	 */
	int promoCount = 0;
	/**
	 * Only promoted-app entries whose sloatid equals this value are shown in the single promoted
	 * slot.
	 */
	int adSlotId = 33;

	/**
	 * Field initializers run before this body, so sharedState may first capture a null instance;
	 * reassigning here picks up the AppState created on first use.
	 */
	public HomeScreen() {
		if (AppState.instance == null)
			AppState.instance = new AppState();
		sharedState = AppState.instance;
	}

	private String categoryUrl = "http://promo.example/Adminpanel/CategoryJson.php?category";
	private String productUrl = "http://promo.example/Adminpanel/CategoryJson.php?product&id=";
	private String adImageBaseUrl = "http://promo.example/Adminpanel/image/";
	private String adListUrl = "http://promo.example/Adminpanel/CategoryJson.php?adz";
	private String playStoreUrl = "https://play.google.com/store/apps/details?id=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_screen);
		// Pixel sizes below are scaled from a 720 by 1280 design grid by these two values.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		LinearLayout viewframe = (LinearLayout) findViewById(R.id.viewframe);
		RelativeLayout.LayoutParams vframeLayoutParams = (RelativeLayout.LayoutParams) viewframe
				.getLayoutParams();
		// The menu starts 270/1280 of the screen height down; for a 1920 px tall screen that is
		// 405 px.
		vframeLayoutParams.topMargin = (screenHeight * (270 - 0)) / 1280;

		// share with friends
		shareFrame = (FrameLayout) findViewById(R.id.frmShareWithFriends);
		shareFrame.setOnClickListener(this);
		// more app frame
		moreAppsFrame = (FrameLayout) findViewById(R.id.frmmoreapp);
		moreAppsFrame.setOnClickListener(this);

		// camera frame
		cameraFrame = (FrameLayout) findViewById(R.id.frmOpenCamera);
		cameraFrame.setOnClickListener(this);
		// gallery
		galleryFrame = (FrameLayout) findViewById(R.id.frmOpenGallery);
		galleryFrame.setOnClickListener(this);
		// mywork frame
		myWorkFrame = (FrameLayout) findViewById(R.id.frmmywork);
		myWorkFrame.setOnClickListener(this);

		// recommend
		recommendFrame = (FrameLayout) findViewById(R.id.frmrecomand);
		recommendFrame.setOnClickListener(this);
		// setting
		settingFrame = (FrameLayout) findViewById(R.id.frmsetting);
		settingFrame.setOnClickListener(this);
		// rateus
		rateUsFrame = (FrameLayout) findViewById(R.id.frmRateUs);
		rateUsFrame.setOnClickListener(this);

		// ww and hh are reused for each button: frame size first, then icon size, then text
		// offset.
		int ww, hh;
		LinearLayout.LayoutParams camparams;
		FrameLayout.LayoutParams frameparams;

		// Frame width is 300/720 of the screen and height a quarter of that; at 1080 px wide this
		// gives 450 by 112.
		ww = (screenWidth * (300 - 0)) / 720;
		hh = (ww * 100) / 400;
		camparams = (LinearLayout.LayoutParams) cameraFrame.getLayoutParams();
		camparams.width = ww;
		camparams.height = hh;

		// Icons are square at 60/720 of the width, 90 px at 1080, with a left margin of half the
		// icon size.
		ww = (screenWidth * (60 - 0)) / 720;
		hh = ww;
		frameparams = (FrameLayout.LayoutParams) findViewById(R.id.ivCamera)
				.getLayoutParams();
		frameparams.height = hh;
		frameparams.width = ww;
		frameparams.leftMargin = (ww * (30 - 0)) / 60;

		TextView txt = (TextView) findViewById(R.id.tvCamera);
		// Text sizes go through scaleToScreen in raw pixels, so 44 design units become 66 px on a
		// 1080 px wide screen.
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(40 + 4));
		frameparams = (FrameLayout.LayoutParams) txt.getLayoutParams();
		frameparams.leftMargin = (screenWidth * (120 - 0)) / 720;

		ww = (screenWidth * (300 - 0)) / 720;
		hh = (ww * 100) / 400;
		camparams = (LinearLayout.LayoutParams) galleryFrame.getLayoutParams();
		camparams.width = ww;
		camparams.height = hh;
		camparams.topMargin = (20 * screenHeight) / 1280;

		ww = (screenWidth * (60 - 0)) / 720;
		hh = ww;
		frameparams = (FrameLayout.LayoutParams) findViewById(R.id.ivGallery)
				.getLayoutParams();
		frameparams.height = hh;
		frameparams.width = ww;
		frameparams.leftMargin = (ww * (30 - 0)) / 60;

		txt = (TextView) findViewById(R.id.tvGallery);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(40 + 4));
		frameparams = (FrameLayout.LayoutParams) txt.getLayoutParams();
		frameparams.leftMargin = (screenWidth * (120 - 0)) / 720;

		View view = findViewById(R.id.vSeperator);
		LinearLayout.LayoutParams separatorParams = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		// The separator's thickness uses width over 1280, so a 1080 px wide screen gives a 3 px
		// line after integer division.
		separatorParams.height = (screenWidth * (4)) / 1280;
		separatorParams.bottomMargin = (20 * screenHeight) / 1280;
		separatorParams.topMargin = (10 * screenHeight) / 1280;
		separatorParams.rightMargin = (screenWidth * (100 - 0)) / 720;
		separatorParams.leftMargin = (screenWidth * (100 - 0)) / 720;

		ww = (screenWidth * (300 - 0)) / 720;
		hh = (ww * 100) / 300;
		camparams = (LinearLayout.LayoutParams) myWorkFrame.getLayoutParams();
		camparams.width = ww;
		camparams.height = hh;

		ww = (screenWidth * (60 - 0)) / 720;
		hh = ww;
		frameparams = (FrameLayout.LayoutParams) findViewById(R.id.ivmywork)
				.getLayoutParams();
		frameparams.height = hh;
		frameparams.width = ww;
		frameparams.leftMargin = (ww * (30 - 0)) / 60;

		txt = (TextView) findViewById(R.id.tvmywork);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30 + 4));
		frameparams = (FrameLayout.LayoutParams) txt.getLayoutParams();
		frameparams.leftMargin = (screenWidth * (120 - 0)) / 720;

		// RECOMMEND
		ww = (screenWidth * (400 - 0)) / 720;
		hh = (ww * 100) / 400;
		camparams = (LinearLayout.LayoutParams) recommendFrame
				.getLayoutParams();
		camparams.width = ww;
		camparams.height = hh;

		ww = (screenWidth * (60 - 0)) / 720;
		hh = ww;
		frameparams = (FrameLayout.LayoutParams) findViewById(R.id.ivrecomand)
				.getLayoutParams();
		frameparams.height = hh;
		frameparams.width = ww;
		frameparams.leftMargin = (ww * (30 - 0)) / 60;

		txt = (TextView) findViewById(R.id.tvrecomand);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(40 + 4));
		frameparams = (FrameLayout.LayoutParams) txt.getLayoutParams();
		frameparams.leftMargin = (screenWidth * (120 - 0)) / 720;

		// SETTING
		ww = (screenWidth * (520 - 0)) / 720;
		hh = (ww * 80) / 520;
		camparams = (LinearLayout.LayoutParams) settingFrame.getLayoutParams();
		// These three frames use 60 percent of 520/720 of the width: at 1080 px ww is 780, the
		// width 468 and the height 120.
		camparams.width = (int) (ww * 0.6);
		camparams.height = hh;
		camparams.topMargin = (20 * screenHeight) / 1280;

		ww = (screenWidth * (60 - 0)) / 720;
		hh = ww;
		frameparams = (FrameLayout.LayoutParams) findViewById(R.id.ivsetting)
				.getLayoutParams();
		frameparams.height = hh;
		frameparams.width = ww;
		frameparams.leftMargin = (ww * (30 - 0)) / 60;

		txt = (TextView) findViewById(R.id.tvsetting);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(35));
		frameparams = (FrameLayout.LayoutParams) txt.getLayoutParams();
		frameparams.leftMargin = (screenWidth * (120 - 0)) / 720;
		// RATE US
		ww = (screenWidth * (520 - 0)) / 720;
		hh = (ww * 80) / 520;
		camparams = (LinearLayout.LayoutParams) rateUsFrame.getLayoutParams();
		camparams.width = (int) (ww * 0.6);
		camparams.height = hh;
		camparams.topMargin = (20 * screenHeight) / 1280;

		ww = (screenWidth * (60 - 0)) / 720;
		hh = ww;
		frameparams = (FrameLayout.LayoutParams) findViewById(R.id.ivRateUs)
				.getLayoutParams();
		frameparams.height = hh;
		frameparams.width = ww;
		frameparams.leftMargin = (ww * (30 - 0)) / 60;

		txt = (TextView) findViewById(R.id.tvRateUs);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(35));
		frameparams = (FrameLayout.LayoutParams) txt.getLayoutParams();
		frameparams.leftMargin = (screenWidth * (120 - 0)) / 720;

		// Share
		ww = (screenWidth * (520 - 0)) / 720;
		hh = (ww * 100) / 520;
		camparams = (LinearLayout.LayoutParams) shareFrame.getLayoutParams();
		camparams.width = (int) (ww * 0.6);
		camparams.height = hh;
		camparams.topMargin = (20 * screenHeight) / 1280;

		ww = (screenWidth * (60 - 0)) / 720;
		hh = ww;
		frameparams = (FrameLayout.LayoutParams) findViewById(R.id.ivShare)
				.getLayoutParams();
		frameparams.height = hh;
		frameparams.width = ww;
		frameparams.leftMargin = (ww * (30 - 0)) / 60;

		txt = (TextView) findViewById(R.id.tvShare);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(35));
		frameparams = (FrameLayout.LayoutParams) txt.getLayoutParams();
		frameparams.leftMargin = (screenWidth * (120 - 0)) / 720;
		// more apps
		ww = (screenWidth * (400 - 0)) / 720;
		hh = (ww * 100) / 400;
		camparams = (LinearLayout.LayoutParams) moreAppsFrame.getLayoutParams();
		camparams.width = ww;
		camparams.height = hh;
		camparams.topMargin = (20 * screenHeight) / 1280;

		ww = (screenWidth * (60 - 0)) / 720;
		hh = ww;
		frameparams = (FrameLayout.LayoutParams) findViewById(R.id.ivmoreapp)
				.getLayoutParams();
		frameparams.height = hh;
		frameparams.width = ww;
		frameparams.leftMargin = (ww * (30 - 0)) / 60;

		txt = (TextView) findViewById(R.id.tvmoreapp);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(35));
		frameparams = (FrameLayout.LayoutParams) txt.getLayoutParams();
		frameparams.leftMargin = (screenWidth * (120 - 0)) / 720;

		// Fresh lists per instance, so a new fetch does not add to entries left by an earlier
		// activity.
		featuredApps = new ArrayList<HashMap<String, String>>();
		promoApps = new ArrayList<HashMap<String, String>>();

		// AdHelper reads the save location from preferences before any editing screen runs.
		AdHelper.defaultFileLocation = Preferencemanager.getLocation();
		// Returning false lets the message go on to the handler's own handling after the finish.
		handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 111:
					finish();
					break;
				}
				return false;
			}
		});

		// The window's display metrics are copied into AdHelper for the grid card sizes in
		// AdViewHolder.
		DisplayMetrics metricss = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metricss);
		AdHelper.screenWidth = metricss.widthPixels;
		AdHelper.screenHeight = metricss.heightPixels;

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// The app icon stands in while a grid image loads, when its url is empty, and when loading
		// fails; results are cached in memory and on disk.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(R.drawable.appicon);
		builder.showImageForEmptyUri(R.drawable.appicon);
		builder.showImageOnFail(R.drawable.appicon);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		displayOptions = builder.build();

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The crop area leaves 4 dp of width and 109 dp of height for surrounding chrome; AppState
		// gets the same bounds.
		cropWidth = metric.widthPixels - ImageUtils.dpToPx(this, 4);
		cropHeight = metric.heightPixels - ImageUtils.dpToPx(this,
				109);
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		AppState.maxWidth = contentWidth = (metric.widthPixels) - ImageUtils.dpToPx(this, 4);
		AppState.maxHeight = contentHeight = (metric.heightPixels) - ImageUtils.dpToPx(this, 109);

		// interstitial ad
		AdHelper.loadInterstitial(
				getResources().getString(R.string.inter_ad), this);
		// Loading resets the shared interstitial counter so counting starts again from this
		// screen.
		AdHelper.interstitialCounter = 0;
		isOnline = isNetworkAvailable();

		try {
			// Pulses from 90 to 100 percent around each view's centre every 500 ms and back
			// without end; one Animation object drives both views.
			Animation anim = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(500);
			anim.setFillAfter(true);
			anim.setRepeatMode(Animation.REVERSE);
			anim.setRepeatCount(Animation.INFINITE);

			View button3 = findViewById(R.id.button3);
			button3.startAnimation(anim);
			recommendFrame.startAnimation(anim);

		} catch (Exception e) {
			e.printStackTrace();
		}
		final int today;
		int storedDay;

		// Only the day of the month is stored, so the stored value changes when the date changes.
		Calendar cal = Calendar.getInstance();
		today = cal.get(Calendar.DATE);

		storedDay = Preferencemanager.getToday();
		if (storedDay != today) {
			Preferencemanager.setToday(today);
		}

		// daily reminder alarm at 21:00
		Calendar calendar = Calendar.getInstance();
		// The trigger is 21:00:00 on the current day and repeats daily after that;
		// FLAG_UPDATE_CURRENT reuses the same PendingIntent on each launch.
		calendar.set(Calendar.HOUR_OF_DAY, 21);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		Intent intent = new Intent(this, ReminderReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
				pendingIntent);

		// the intro activity is opened only on the first launch
		if (Preferencemanager.getCounter() == 0) {
			Intent i = new Intent(HomeScreen.this, IntroActivity.class);
			startActivity(i);
		}
		// Runs on every creation, so the counter holds the number of launches and the intro check
		// sees zero only once.
		Preferencemanager.setCounter(Preferencemanager.getCounter() + 1);

		// A preloaded shared interstitial is shown at once; otherwise a local one is requested and
		// shown from onAdLoaded as soon as it arrives.
		if (AdHelper.interstitial != null
				&& AdHelper.interstitial.ad.isLoaded()) {
			AdHelper.interstitial.show();
		} else {
			// Prepare the Interstitial Ad
			final InterstitialAd interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(getResources().getString(R.string.inter_ad));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);

			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					interstitial.show();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}

			});
		}
		// clear notifications
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears this app's notifications each time the home screen is created.
		notificationManager.cancelAll();

		// With external storage mounted the working copy goes under the app's folder there, else
		// into internal files; missing parent folders are created next.
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			tempPhotoFile = new File(Environment.getExternalStorageDirectory()
					+ "/Android/data/" + getPackageName(), "temp_photo.jpg");
		} else {
			tempPhotoFile = new File(this.getFilesDir(), "temp_photo.jpg");
		}

		if (!tempPhotoFile.getParentFile().exists()) {
			tempPhotoFile.getParentFile().mkdirs();
		}
		DisplayMetrics metrics1 = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics1);
		AppState.screenHeight=metrics1.heightPixels;
		AppState.screenWidth=metrics1.widthPixels;



		// Both the product grid fetch and the promoted-slot request start only with an active
		// connection.
		if (isNetworkAvailable()) {

			ProductFetchTask productFetchTask = new ProductFetchTask();
			productFetchTask.execute();

			if (isNetworkAvailable()) {
				// Three parallel lists: index i in each describes the same promoted app.
				final ArrayList<String> packages = new ArrayList<String>();
				final ArrayList<String> images = new ArrayList<String>();
				final ArrayList<String> title = new ArrayList<String>();




				// The response is read as a JSON array string; any request error leaves the
				// promoted slot hidden.
				StringRequest adListRequest = new StringRequest(adListUrl,
						new Response.Listener() {

							@Override
							public void onResponse(Object response) {
								String res = (String) response;
								try {
									// A missing key in the filter's getString or getInt throws to
									// the outer catch, which drops the rest of the array.
									JSONArray jsonArray = new JSONArray(res);
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject entry = jsonArray
												.getJSONObject(i);
										// Keeps an entry only when its url is another package, its
										// sloatid matches adSlotId and that package is not
										// installed here.
										if ((!entry.getString("url").equals(
												getPackageName()))
												&& (entry.getInt("sloatid") == adSlotId)
												&& (!isPackageInstalled(entry
														.getString("url")))) {

											try {
												title.add(entry
														.getString("name"));
												images.add(adImageBaseUrl
														+ entry
														.getString("image"));
												packages.add(entry
														.getString("url"));
											} catch (JSONException e) {
												e.printStackTrace();

											}
										}

									}
									try {

										Random rand = new Random(); //instance of random class
										// With no kept entries nextInt throws
										// IllegalArgumentException; the catch below then leaves
										// the name, icon and label hidden.
										final int index = rand.nextInt(title.size());
										final ImageView image = (ImageView) findViewById(R.id.appiconad);
										TextView name = (TextView) findViewById(R.id.appname);

										// The views are made visible only after an index exists,
										// so a failed pick shows nothing.
										name.setVisibility(View.VISIBLE);
										image.setVisibility(View.VISIBLE);
										TextView ad = (TextView) findViewById(R.id.adinfo);
										ad.setVisibility(View.VISIBLE);

										Picasso.with(HomeScreen.this)
												.load(images.get(index))
												.into(image, null);

										name.setText(title.get(index));
										// The click reads the same random index chosen above, so
										// the shown icon and the opened store page match.
										image.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(
													View v) {

												// Here url holds a package name, which goes into a
												// market scheme link; without a store app the web
												// page for the same package opens.
												String url = packages
														.get(index);
												Uri uri = Uri
														.parse("market://details?id="
																+ url);
												Intent goToMarket = new Intent(
														Intent.ACTION_VIEW,
														uri);
												goToMarket
														.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
												goToMarket
														.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
												goToMarket
														.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
												try {
													startActivity(goToMarket);
												} catch (ActivityNotFoundException e) {
													startActivity(new Intent(
															Intent.ACTION_VIEW,
															Uri.parse("http://play.google.com/store/apps/details?id="
																	+ url)));
												}

											}
										});

									} catch (Exception ex) {
										ex.printStackTrace();
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						},

						new Response.ErrorListener() {
							// request errors are ignored
							@Override
							public void onErrorResponse(VolleyError error) {
							}
						});
				// A new Volley queue is created for this single request.
				Volley.newRequestQueue(HomeScreen.this).add(
						adListRequest);
			}

		}

		// Runs last, after the network work has been queued, and only writes to the log.
		printKeyHashes();
	}

	/**
	 * Runs fetchProducts off the main thread and then builds the grid on the main thread.
	 */
	final class ProductFetchTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			fetchProducts();
			return null;

		}

		/**
		 * Always returns null; its effect is in the lists it fills.
		 */
		private String fetchProducts() {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

			// GET with no parameters; the result must hold success and, when success is 1, a
			// products array.
			JSONObject json = jsonParser.makeHttpRequest(productsUrl, "GET",
					params);

			try {
				// Any success other than 1 leaves every list untouched.
				int success = json.getInt("success");

				if (success == 1) {
					productsArray = json.getJSONArray("products");
					// promoApps and otherApps are emptied here, and featuredApps is a fresh list
					// from onCreate, so a new activity instance lists each app once.
					promoApps.clear();
					otherApps.clear();


					for (int i = 0; i < productsArray.length(); i++) {
						JSONObject c = productsArray.getJSONObject(i);
						// Skips this app itself, then takes the part of the url after its first
						// equals sign and strips the listed fragments to get a package name for
						// the installed check.
						if (!c.getString("url").contains(getPackageName())) {
							String packName = c.getString("url")
									.split("=")[1];
							packName = packName.replace("&", "");
							packName = packName.replace("hl", "");
							packName = packName.replace("=", "");
							packName = packName.replace("en", "");
							// Apps already installed are left out of every list.
							if (!isPackageInstalled(packName)) {
								String uid = c.getString("uid");
								String name = c.getString("name");
								String url = c.getString("url");
								String appName = c.getString("appname");
								String iconType = c.getString("icon");

								HashMap<String, String> map = new HashMap<String, String>();
								map.put("uid", uid);
								map.put("name", name);
								map.put("url", url);
								map.put("appname", appName);
								map.put("icontype", iconType);

								// The icon field must parse as an integer, and for icon type 1 so
								// must uid; a non-numeric value throws NumberFormatException,
								// which the JSONException catch does not handle.
								if (Integer.parseInt(iconType) == 1) {
									if (Integer.parseInt(uid) == 1
											|| Integer.parseInt(uid) == 2
											|| Integer.parseInt(uid) == 3) {
										promoCount++;
										promoApps.add(map);
									} else {
										featuredApps.add(map);
									}
								} else {
									otherApps.add(map);
								}
							}
						}
					}

					// Shuffled before the promoted apps are inserted, so only the non-promoted
					// part is in random order.
					Collections.shuffle(featuredApps);
					Collections.shuffle(otherApps);

					// promoted apps go to the front of the list
					for (int i = 0; i < promoApps.size(); i++) {
						// Each insert goes to index 0, so promoted entries A, B, C end up as C, B,
						// A at the head.
						featuredApps.add(0, promoApps.get(i));
					}
					return null;
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Object result) {
			// onPostExecute already runs on the main thread, so this posts populateAdGrid to run
			// right away.
			runOnUiThread(new Runnable() {
				public void run() {
					populateAdGrid();
				}
			});
		}
	}

	/**
	 * True only when an active network exists and reports itself connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Logs a Base64 SHA-1 digest of each signing certificate at error level; every failure is only
	 * logged.
	 */
	private void printKeyHashes() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String sign = new String(Base64.encode(md.digest(),
						Base64.DEFAULT));
				Log.e("hash key", sign);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("name not found", e.toString());
		} catch (NoSuchAlgorithmException e) {
			Log.e("no such an algorithm", e.toString());
		} catch (Exception e) {
			Log.e("exception", e.toString());
		}
	}

	/**
	 * Row count comes from the list passed in, while each cell reads title and image from the
	 * static appTitles and appImageNames, so all must be the same length.
	 */
	public final class AdAdapter extends RecyclerView.Adapter {
		ArrayList<String> names = new ArrayList<String>();
		private Context context;

		public AdAdapter(Context context, ArrayList<String> imageNames) {
			this.context = context;
			names = imageNames;
		}

		@Override
		public int getItemCount() {
			// The passed list is appImageNames from populateAdGrid.
			return names.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			// Inflates with no parent, so the item's own root layout parameters are not applied;
			// AdViewHolder sets sizes itself.
			View v = inflater.inflate(R.layout.gridview_item_ads, null);
			RecyclerView.ViewHolder viewHolder = new AdViewHolder(v);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {

			// The cast holds because onCreateViewHolder makes only AdViewHolder instances.
			AdViewHolder gridadViewHolder = (AdViewHolder) vh;
			gridadViewHolder.nameView.setText(appTitles.get(position));

			try {
				// The image url is the base path plus the stored file name; failures show the app
				// icon set in displayOptions.
				ImageLoader.getInstance().displayImage(
						imageBaseUrl + appImageNames.get(position),
						gridadViewHolder.iconView, displayOptions,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								super.onLoadingStarted(imageUri, view);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								super.onLoadingFailed(imageUri, view,
										failReason);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view,
										loadedImage);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								super.onLoadingCancelled(imageUri, view);
							}
						});
			} catch (Exception e) {		e.printStackTrace();
			}
		}

	}


	/**
	 * Opens this app's store page through the market scheme, falling back to the web page when no
	 * app handles that scheme.
	 */
	protected void rateUs() {
		String url = getPackageName();
		Uri uri = Uri.parse("market://details?id=" + url);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl
					+ url)));
		}

	}

	/**
	 * Sizes each card from the screen width in AdHelper and opens the cell's url when tapped.
	 */
	public final class AdViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		CardView cardView;
		ImageView iconView;
		TextView nameView;

		public AdViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);

			iconView = (ImageView) itemView
					.findViewById(R.id.android_gridview_image_ads);
			nameView = (TextView) itemView
					.findViewById(R.id.appname_gridview_ads);
			cardView = (CardView) itemView.findViewById(R.id.card_view_ads_item);
			FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams) cardView
					.getLayoutParams();
			// On a 1080 px wide screen a card is 308 by 322 px and its icon 180 px square.
			cardParams.width = (int) (AdHelper.screenWidth / 3.5);
			cardParams.height = (int) (AdHelper.screenWidth / 3.35);

			LinearLayout.LayoutParams frameLayoutParams = (LinearLayout.LayoutParams) iconView
					.getLayoutParams();
			frameLayoutParams.width = AdHelper.screenWidth/ 6;
			frameLayoutParams.height = AdHelper.screenWidth / 6;

		}

		@Override
		public void onClick(View view) {
			// The position is read at tap time so it matches the current binding of this recycled
			// holder.
			final int position = getAdapterPosition();
			String url = appUrls.get(position);
			Uri uri = Uri.parse(url);
			// Only http, https and market links are opened; anything else, including a url with no
			// scheme, is ignored.
			if (!isWebOrStoreUri(uri)) {
				return;
			}
			// The flags open the store in a separate task document that is not kept in the back
			// stack.
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} 

		}

	}

	// back button: ad screen when online, exit dialog otherwise
	@Override
	public void onBackPressed() {

		// When online the back press opens AdScreen and this activity stays; offline it asks
		// before exiting.
		boolean isNetworkAvailable = isNetworkAvailable();
		if (isNetworkAvailable) {
			Intent intent = new Intent(this, AdScreen.class);
			startActivity(intent);
		} else {

			// Create Alert using Builder
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(true);
			builder.setMessage(R.string.sure_exit);
			builder.setPositiveButton(R.string.alert_yes_button,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The Positive (yes/ok) Button was clicked
							HomeScreen.this.finish();
							// After finishing, the whole process is ended, not just this activity.
							android.os.Process.killProcess(android.os.Process
									.myPid());

						}

					});
			builder.setNegativeButton(R.string.alert_no_button,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Negative Button was clicked
							dialog.cancel();
						}

					});
			// Create the alert and show it
			AlertDialog alert = builder.create();
			alert.show();

		}

	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the frames set up in onCreate.
		if (v == shareFrame) {
			shareApp();
		} else if (v == cameraFrame) {
			pickSource = 1;
			launchImageSource();
		} else if (v == galleryFrame) {
			pickSource = 2;
			launchImageSource();
		} else if (v == myWorkFrame) {
			Intent i1 = new Intent(HomeScreen.this, MyImageViewer.class);
			startActivity(i1);
		} else if (v == recommendFrame) {
			if (isNetworkAvailable()) {
				Intent intent = new Intent(HomeScreen.this, ScrollableTabsActivity1.class);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(),
						"Internet Not Available", Toast.LENGTH_SHORT).show();
			}
		} else if (v == rateUsFrame) {
			rateUs();
		} else if (v == moreAppsFrame) {
			// nextInt(2) gives 0 or 1, so about half of the taps try to show the shared
			// interstitial, and the developer page opens either way.
			randomChoice = random.nextInt(2);
			if (randomChoice == 1) {
				showInterstitialAd();
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id="
					+ getResources().getString(R.string.developerName)));
			startActivity(intent);
		} else if (v == settingFrame) {
			Intent i1 = new Intent(HomeScreen.this, Setting.class);
			startActivity(i1);
		}

	}


	// =======================INTERSTITIAL AD=========================
	Random random = new Random();
	int randomChoice = 0;

	/**
	 * Shows the shared interstitial only when it exists and has finished loading; otherwise
	 * nothing happens.
	 */
	private static void showInterstitialAd() {
		if (AdHelper.interstitial != null
				&& AdHelper.interstitial.ad.isLoaded()) {
			AdHelper.interstitial.show();
		}
	}


	/**
	 * Resetting pendingAction stops onResume from showing an interstitial for this pick.
	 */
	private void launchImageSource() {
		AdHelper.pendingAction = 0;
		if(pickSource==cameraMode) {
			// The capture is written to tempPhotoFile through EXTRA_OUTPUT, not to this file.
			cameraImageFile = new File(
					Environment.getExternalStorageDirectory(),"temp.jpg");
			Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			imageIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(tempPhotoFile));
			// Request code 99 is for the camera and 98 for the gallery; onActivityResult switches
			// on them.
			startActivityForResult(imageIntent, 99);
		}
		else if(pickSource==galleryMode) {
			Intent imageIntent = new Intent(Intent.ACTION_PICK);
			imageIntent.setType("image/*");
			startActivityForResult(imageIntent, 98);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Other codes, and any result that is not RESULT_OK, do nothing.
		switch (requestCode) {
			case 99:
				// Pick from camera
				if (resultCode == RESULT_OK) {

					// fixOrientation rewrites tempPhotoFile in place and returns null on failure,
					// which stops the rest of this step.
					String imagePath = fixOrientation(tempPhotoFile.getAbsolutePath());
					if(imagePath!=null) {

						// The first decode fills outWidth and outHeight, which computeSampleSize
						// uses to choose the sample size for the second decode.
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = false;
						photoBitmap= BitmapFactory
								.decodeFile(tempPhotoFile.getAbsolutePath(),
										options);

						// The target is the screen size with 100 px less height.
						options.inSampleSize = AppState.computeSampleSize(
								options, AppState.screenWidth,
								AppState.screenHeight-100);
						options.inJustDecodeBounds = false;
						photoBitmap = BitmapFactory.decodeFile(
								tempPhotoFile.getAbsolutePath(), options);

						// AppState.bitmap holds the downsampled full photo; croppedBitmap holds
						// the copy fitted to the crop bounds.
						AppState.bitmap = photoBitmap;
						try {
							// A failed load is only logged, and the crop screen still opens with
							// whatever croppedBitmap held.
							croppedBitmap = ImageUtils
									.loadScaledBitmap(this, Uri.fromFile(tempPhotoFile),
											cropWidth, cropHeight);

							croppedBitmap = ImageUtils.scaleBitmap(
									croppedBitmap, (int) cropWidth,
									(int) cropHeight);


						} catch (IOException e) {
							e.printStackTrace();
						}

						Intent intent = new Intent(HomeScreen.this,CropActivity.class);
						startActivityForResult(intent, 7);

					}
				}
				break;

			case 98:
				if (resultCode == RESULT_OK) {

					// For a gallery pick the source path comes from the content uri, and
					// tempPhotoFile receives the processed copy.
					Uri uri = data.getData();
					// A null path makes ExifInterface throw inside fixOrientation, which returns
					// null and shows the error toast.
					String imagePath = fixOrientation(ImageAction.getRealPathFromUri(uri, getApplicationContext()));
					if(imagePath!=null) {

						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = false;
						// Reads the processed copy in tempPhotoFile, not the picked file itself.
						photoBitmap = BitmapFactory
								.decodeFile(tempPhotoFile.getAbsolutePath(),
										options);

						options.inSampleSize = AppState.computeSampleSize(
								options, AppState.screenWidth,
								AppState.screenHeight-100);
						options.inJustDecodeBounds = false;
						photoBitmap = BitmapFactory.decodeFile(
								tempPhotoFile.getAbsolutePath(), options);

						AppState.bitmap = photoBitmap;
						try {
							// The cropped copy is loaded from the original uri rather than from
							// tempPhotoFile.
							croppedBitmap = ImageUtils
									.loadScaledBitmap(this, uri, cropWidth,
											cropHeight);

							croppedBitmap = ImageUtils.scaleBitmap(
									croppedBitmap, (int) cropWidth,
									(int) cropHeight);


						} catch (IOException e) {
							e.printStackTrace();
						}

						Intent intent = new Intent(HomeScreen.this,CropActivity.class);
						startActivityForResult(intent, 7);

					}

				}

				break;
		}
	}
	/**
	 * Maps the EXIF orientation tag to degrees and passes them to resizeAndSave; a missing tag
	 * counts as normal.
	 */
	private String fixOrientation(String mCurrentPhotoPath)   {

		String myImgPath = "";
		try {
			ExifInterface exif = new ExifInterface(mCurrentPhotoPath);
			// For example ORIENTATION_ROTATE_90 gives 90, while ORIENTATION_NORMAL and
			// ORIENTATION_UNDEFINED give 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			int rotate = 0;
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
				case ExifInterface.ORIENTATION_UNDEFINED:
				case ExifInterface.ORIENTATION_NORMAL:
					rotate = 0;
					break;
				// Any other tag value, such as a flipped orientation, is treated as a 90 degree
				// turn.
				default:
					rotate = 90;
					break;
			}
			myImgPath = resizeAndSave(rotate, mCurrentPhotoPath);
		}catch (Exception e){
			// Null tells callers to skip decoding and the crop screen.
			myImgPath = null;
			Toast.makeText(this, "Error getting image, try again", Toast.LENGTH_LONG).show();
		}
		return  myImgPath;
	}

	/**
	 * Returns the path it was given, or null after any failure, so callers treat null as "no
	 * image". Both branches decode in two passes: the bounds-only pass fills outWidth/outHeight so
	 * computeSampleSize can pick a sample size before the real decode. Either way
	 * tempPhotoFile is rewritten, and onActivityResult then reads the image from tempPhotoFile,
	 * not from this path.
	 */
	private String resizeAndSave(int rot, String mCurrentPhotoPath){
		// A rotation of zero or less only downsamples and rewrites as JPEG at full quality.
		if(rot <= 0) {
			try {

				BitmapFactory.Options bitopt = new BitmapFactory.Options();
				bitopt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(mCurrentPhotoPath, bitopt);

				// Sized for the screen minus 100 px of height, the same target that
				// onActivityResult uses.
				bitopt.inSampleSize = AppState.computeSampleSize(bitopt, AppState.screenWidth, AppState.screenHeight - 100);
				bitopt.inJustDecodeBounds = false;

				Bitmap photoBitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bitopt);

				// Overwrites tempPhotoFile; when the source path is tempPhotoFile itself, as after
				// a camera capture, the source is replaced by the downsampled copy.
				FileOutputStream fw = new FileOutputStream(tempPhotoFile);
				photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fw);
				fw.flush();
				fw.close();
			}

			catch(
			Exception ex)

			{
				mCurrentPhotoPath = null;
				Toast.makeText(this, "Error getting image, try again", Toast.LENGTH_LONG).show();
			}

		}else{
			try {

				// Same two-pass decode as above before any rotation.
				BitmapFactory.Options bitopt = new BitmapFactory.Options();
				bitopt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(mCurrentPhotoPath, bitopt);

				bitopt.inSampleSize = AppState.computeSampleSize(bitopt, AppState.screenWidth, AppState.screenHeight - 100);
				bitopt.inJustDecodeBounds = false;

				Bitmap photoBitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bitopt);

				FileOutputStream fw = new FileOutputStream(tempPhotoFile);
				photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fw);
				fw.close();

				// only landscape images are rotated
				Matrix matrix = new Matrix();
				// For example a 2000 by 1500 bitmap with a rotation of 90 becomes 1500 by 2000,
				// while a 1500 by 2000 one is left as is.
				if (photoBitmap.getWidth() > photoBitmap.getHeight()) {
					matrix.setRotate(rot);
					photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), matrix, true);
				}

				// lastIndexOf returns -1 when there is no slash or dot, so adding 1 keeps the
				// whole string; a name with no dot yields the full name as its extension.
				String fileName = mCurrentPhotoPath.substring( mCurrentPhotoPath.lastIndexOf("/") + 1 );

				String fileExtension = fileName.substring( fileName.lastIndexOf(".") + 1 );

				// The working copy, not the user's source file, is rewritten with the possibly
				// rotated bitmap. The format follows the source's extension, matched without case:
				// "a.JPG" gives "JPG" and is written as JPEG, "a.png" as PNG; the JPEG below then
				// replaces it.
				FileOutputStream fo1 = new FileOutputStream(tempPhotoFile);

				if(fileExtension.equalsIgnoreCase("png"))
					photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fo1);
				else if (fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("jpg"))
					photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo1);
				fo1.close();

				// The last write is always JPEG, so the file ends as a JPEG whatever the source
				// extension was.
				FileOutputStream fos = new FileOutputStream(tempPhotoFile.getAbsolutePath());

				photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();

			}


			catch(
			Exception ex)

			{
				mCurrentPhotoPath = null;
				Toast.makeText(this, "Error getting image, try again", Toast.LENGTH_LONG).show();
			}
		}
		return mCurrentPhotoPath;
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
	 * to false.
	 */
	final boolean isPackageInstalled(String packagename) {
		boolean installed = false;
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Converts a length on the 720-wide design grid to pixels; at 1080 px, 35 gives 52 after
	 * integer division.
	 */
	private int scaleToScreen(int s) {

		return (screenWidth * (s)) / 720;

	}

	/**
	 * The scheme match ignores case, so HTTP or Market also pass; a null scheme fails.
	 */
	private static boolean isWebOrStoreUri(Uri uri) {
		String scheme = uri.getScheme();
		return scheme != null
				&& (scheme.equalsIgnoreCase("http")
						|| scheme.equalsIgnoreCase("https")
						|| scheme.equalsIgnoreCase("market"));
	}
	/**
	 * Shares a plain text message with the app's name and store link through the system chooser.
	 */
	private void shareApp() {
		String packageName = getPackageName();
		String appName = getResources().getString(R.string.app_name);
		String playstoreUrl = "https://play.google.com/store/apps/details?id="
				+ packageName;
		String message = "Hey,I'm using this " + appName + " app and it is awesome."
				+ "Just Install this app from PlayStore : " + playstoreUrl;
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, message);
		startActivity(Intent.createChooser(sendIntent, "Share via..."));

	}



	// ========================================================== banner ad lifecycle
	@Override
	protected void  onPause() {
		// Each lifecycle call is guarded, so these methods run safely when no banner view exists.
		if (bannerAd != null) {
			bannerAd.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (bannerAd != null) {
			bannerAd.resume();
		}
		super.onResume();
		// needsRefresh is static, so a flag set elsewhere triggers a rebuild on the next resume of
		// this screen.
		if (needsRefresh) {
			needsRefresh = false;
			populateAdGrid();
		}
		// also show interstitial if needed here
		if (AdHelper.pendingAction == 1
				|| AdHelper.resumeAdPending) {
			// Both flags are cleared before showing so a later resume does not show the ad again.
			AdHelper.pendingAction = 0;
			AdHelper.resumeAdPending = false;
			showInterstitialAd();
		}
	}



	@Override
	protected void onDestroy() {
		if (bannerAd != null) {
			bannerAd.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Refills the three static lists with every featured app, so each call lists each app once.
	 * The three lists are filled in the same order and the adapter reads titles and image names by
	 * the same position, so they must stay equal in length.
	 */
	final void populateAdGrid() {
		try {
			HomeScreen.appTitles.clear();
			HomeScreen.appImageNames.clear();
			HomeScreen.appUrls.clear();
			// Reads featuredApps on the main thread after the background fetch has finished
			// filling it.
			for(int i=0;i<HomeScreen.featuredApps.size();i++){
				HomeScreen.appTitles.add(featuredApps.get(i).get("appname"));
				HomeScreen.appImageNames.add(featuredApps.get(i).get("name"));
				HomeScreen.appUrls.add(featuredApps.get(i).get("url"));
			}
			int gridSpanCount = 3; // change it to 2 to make grid two
			// columns
			GridLayoutManager layoutManager = new GridLayoutManager(this,
					gridSpanCount);
			// A new layout manager and adapter are attached on each call, replacing any earlier
			// ones.
			RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);

			// Fixed size tells the RecyclerView that item changes do not change its own size.
			recyclerView.setHasFixedSize(true);
			recyclerView.setLayoutManager(layoutManager);
			// The adapter counts rows from appImageNames, the same list just refilled in step with
			// appTitles.
			recyclerView.setAdapter(new AdAdapter(this, appImageNames));
		} catch(Exception e){
			e.printStackTrace();
		}
	}



}
