/*
 * Tests HomeScreen's one-time intro, its rate and share actions, and the daily reminder it
 * schedules. start() turns the network off before setup, so HomeScreen fetches no catalog.
 * SettingTest reuses start() and started() from here. started() reads and removes the next started
 * activity, so each call moves on to the next intent.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Launcheractivity;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Tutorial.IntroActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	Application app = RuntimeEnvironment.getApplication();

	/** Starts HomeScreen offline, so it fetches nothing. */
	static HomeScreen start(Application app) {
		// Turning the network off comes before setup so that nothing is fetched during onCreate.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// Runs work that setup posted to the main looper before the test inspects the activity.
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	static String started(android.app.Activity a) {
		// Throws NullPointerException if nothing was started, so it doubles as an assertion that
		// some activity was launched.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void introOnlyOnFirstLaunch() {
		assertEquals(IntroActivity.class.getName(), started(start(app)));
		// A second start in the same test launches nothing, so the first launch leaves stored
		// state that stops the intro.
		assertNull(shadowOf(start(app)).getNextStartedActivity());
	}

	@Test
	public void rateUsAndShare() {
		HomeScreen home = start(app);
		// Removes the intro intent from the queue so the next read gets the rate-us intent.
		started(home);
		String id = "details?id=" + app.getPackageName();
		home.findViewById(R.id.frmRateUs).performClick();
		// Rate-us uses the market scheme, while the share text below carries the https store
		// address for the same id.
		assertEquals("market://" + id, shadowOf(home).getNextStartedActivity().getDataString());
		home.findViewById(R.id.frmShareWithFriends).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/" + id));
	}

	@Test
	public void dailyReminderOpensApp() {
		start(app);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
				(AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		// 21 × 60 = 1260 minutes after midnight, so the alarm fires at 21:00 local time.
		assertEquals(21 * 60, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
		// 24 × 60 × 60 × 1000 = 86,400,000 ms, a repeat of one day.
		assertEquals(24 * 60 * 60 * 1000L, alarm.interval);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(ReminderReceiver.class.getName(), fired.getComponent().getClassName());

		// The receiver is called directly with the saved intent. The notification it posts must
		// open Launcheractivity.
		new ReminderReceiver().onReceive(app, fired);
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals(Launcheractivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
