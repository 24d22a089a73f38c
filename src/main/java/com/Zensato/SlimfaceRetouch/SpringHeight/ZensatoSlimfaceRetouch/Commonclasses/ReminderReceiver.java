/*
 * Builds and posts one notification each time the broadcast arrives, and a tap on it starts
 * Launcheractivity in a new task.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Launcheractivity;

/**
 * Receives HomeScreen's daily 21:00 alarm and posts a reminder that opens the app. HomeScreen
 * clears it when it opens.
 */
public class ReminderReceiver extends BroadcastReceiver {
	static final String CHANNEL_ID = "reminder";
	/**
	 * One fixed id, so a reminder still on screen is replaced rather than stacked.
	 */
	static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		String appName = context.getResources().getString(R.string.app_name);
		Intent openIntent = new Intent(context, Launcheractivity.class);
		// Needed because a receiver's context is not an activity.
		openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Android 12 and later require a mutability flag; FLAG_IMMUTABLE exists from API 23.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= 23) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		// Request code 0 with FLAG_UPDATE_CURRENT makes every reminder reuse one PendingIntent,
		// with its contents updated each time.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openIntent, flags);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Channels exist from API 26; the app targets 22, where none is needed.
		if (Build.VERSION.SDK_INT >= 26) {
			// Creating a channel whose id already exists adds no second channel, so repeating this
			// on every alarm still leaves one channel.
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					appName, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// Auto-cancel removes the reminder once it is tapped.
		builder.setSmallIcon(R.drawable.appicon)
				.setContentTitle(appName)
				.setContentText("Make your photo slim and tall today!")
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}
}
