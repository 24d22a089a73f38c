/*
 * Robolectric tests for the screens fed by the app catalog: the HomeScreen grid and promoted app,
 * the Setting grid, the recommend tabs, the exit ad screen, and what happens when offline or when
 * the feed is broken. Each test starts a CatalogServer before any activity is set up, either from
 * the stub data or from two literal payloads, and tearDown stops it. HomeScreen keeps its catalog
 * lists in static fields that outlive one test, so setUp empties them first. The catalog arrives
 * asynchronously, so tests check lists only after waitFor has pumped the main looper until a
 * condition holds.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.recommaned.ScrollableTabsActivity1;

import catalog.CatalogServer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatalogScreensTest {
	/**
	 * Every test must assign this before building a HomeScreen, because tearDown calls stop on it
	 * unconditionally.
	 */
	CatalogServer server;

	@Before
	public void setUp() {
		// These static lists keep entries from earlier tests in the same run, and the title-count
		// waits below would otherwise pass at once.
		HomeScreen.appTitles.clear();
		HomeScreen.appImageNames.clear();
		HomeScreen.appUrls.clear();
		HomeScreen.otherApps.clear();
		Preferencemanager.setCounter(1); // no intro screen
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper until done, for at most 10 s, and asserts done. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// The loop runs posted main-thread work with idle and sleeps 20 ms so background loading
		// can post its results, until the condition holds or 10 s pass.
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.call() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// The condition is checked once more after the loop, so a timeout fails here instead of
		// returning quietly.
		assertTrue(done.call());
	}

	/**
	 * This is null until the screen has attached an adapter, which is why tests wait on grid(...)
	 * != null before counting items.
	 */
	static RecyclerView.Adapter grid(Activity a) {
		return ((RecyclerView) a.findViewById(R.id.recyler_grid_ads)).getAdapter();
	}

	/**
	 * The server must be running before setup() so that the fetch started by HomeScreen finds it.
	 * The stub data holds two featured titles, so two titles means loading is done.
	 */
	HomeScreen home() throws Exception {
		server = CatalogServer.fromData("stubs/catalog/data");
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		waitFor(() -> HomeScreen.appTitles.size() == 2);
		return home;
	}

	/**
	 * With no active network info, the app's connectivity check reports no network.
	 */
	static void offline(Activity a) {
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	@Test
	public void homeShowsFeaturedAppsPromotedAppAndSettingGrid() throws Exception {
		final HomeScreen home = home();
		assertEquals(Arrays.asList("Promo Pick", "Featured Two"), HomeScreen.appTitles);
		assertEquals(2, grid(home).getItemCount());
		final TextView promoted = (TextView) home.findViewById(R.id.appname);
		// The promoted app appears on its own and later than the grid, so the test waits for its
		// view to become visible.
		waitFor(() -> promoted.getVisibility() == View.VISIBLE);
		assertEquals("Promoted App", promoted.getText().toString());

		// Setting is set up with no wait and already shows the same two items.
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		assertEquals(2, grid(setting).getItemCount());
	}

	@Test
	public void aRefreshAndASecondHomeListEachAppOnce() throws Exception {
		// Building the controller does not create the activity, so the server can still be started
		// after this line and before setup().
		ActivityController<HomeScreen> first = Robolectric.buildActivity(HomeScreen.class);
		server = CatalogServer.fromData("stubs/catalog/data");
		first.setup();
		waitFor(() -> HomeScreen.appTitles.size() == 2);
		// The flag together with pause and resume makes HomeScreen load again. The count must stay
		// 2, not 4, so the reload must not append to the lists.
		HomeScreen.needsRefresh = true;
		first.pause().resume();
		assertEquals(2, grid(first.get()).getItemCount());

		// A second HomeScreen loads into the same static lists, and they must still hold each app
		// once: two featured and one other.
		final HomeScreen second = Robolectric.buildActivity(HomeScreen.class).setup().get();
		waitFor(() -> grid(second) != null);
		assertEquals(Arrays.asList("Promo Pick", "Featured Two"), HomeScreen.appTitles);
		assertEquals(1, HomeScreen.otherApps.size());
	}

	@Test
	public void recommendListsFeaturedAndOtherAppsAndOpensTappedApp() throws Exception {
		HomeScreen home = home();
		home.findViewById(R.id.frmrecomand).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(ScrollableTabsActivity1.class.getName(), started.getComponent().getClassName());
		// The tabs screen is built from the intent HomeScreen sent, so it gets whatever extras
		// came with it.
		ScrollableTabsActivity1 tabs = Robolectric
				.buildActivity(ScrollableTabsActivity1.class, started).setup().get();
		TabHost tabHost = (TabHost) tabs.findViewById(android.R.id.tabhost);
		// Tab 0 is the featured list. Its rows are HashMaps keyed by "appname", in catalog order.
		ListView featured = (ListView) tabHost.getCurrentView();
		assertEquals(2, featured.getCount());
		assertEquals("Promo Pick", ((HashMap) featured.getItemAtPosition(0)).get("appname"));

		tabHost.setCurrentTab(1);
		ListView other = (ListView) tabHost.getCurrentView();
		// getView with a null convertView inflates a fresh row, so its label can be read without
		// laying out the list.
		View row = other.getAdapter().getView(0, null, other);
		assertEquals("Other Three",
				((TextView) row.findViewById(R.id.recommendName)).getText().toString());
		// Tapping an "other" row opens that app's store page.
		other.performItemClick(row, 0, 0);
		assertEquals("https://play.google.com/store/apps/details?id=com.example.other",
				shadowOf(tabs).getNextStartedActivity().getDataString());
	}

	@Test
	public void offlineRecommendToastsAndBackShowsExitDialog() throws Exception {
		HomeScreen home = home();
		offline(home);
		home.findViewById(R.id.frmrecomand).performClick();
		assertEquals("Internet Not Available", ShadowToast.getTextOfLatestToast());
		// While offline, back shows an exit dialog and starts no activity, as the null check below
		// confirms.
		home.onBackPressed();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void onlineBackOpensAdScreenWithSlot11AppsAndNoFinishesIt() throws Exception {
		HomeScreen home = home();
		// While online, back starts AdScreen instead of showing the dialog.
		home.onBackPressed();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(AdScreen.class.getName(), started.getComponent().getClassName());
		final AdScreen ad = Robolectric.buildActivity(AdScreen.class, started).setup().get();
		waitFor(() -> grid(ad) != null);
		assertEquals(Arrays.asList("Exit One", "Exit Two"), ad.appNames);
		assertEquals(2, grid(ad).getItemCount());
		ad.findViewById(R.id.no).performClick();
		assertTrue(ad.isFinishing());
	}

	@Test
	public void brokenFeedLeavesHomeRunningWithEmptyGrid() throws Exception {
		// Both payloads are cut off in the middle of the JSON, so parsing fails. HomeScreen must
		// still attach an empty adapter and keep running.
		server = new CatalogServer("{\"success\":1,\"products\":[", "[{");
		final HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		waitFor(() -> grid(home) != null);
		assertEquals(0, grid(home).getItemCount());
		assertFalse(home.isFinishing());
	}
}
