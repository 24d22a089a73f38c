/*
 * Application subclass that opens one private SharedPreferences file in onCreate and exposes
 * static getters and setters for a few keys. The static accessors depend on onCreate having run,
 * because they read the preferences and editor fields it assigns.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;

public class Preferencemanager extends MultiDexApplication {
	final String prefsName = "songcutter";
	/**
	 * Shared by all static accessors and null until onCreate runs.
	 */
	static SharedPreferences preferences;
	static Editor editor;

	public Preferencemanager() {
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}
	
	
	
	public static void setToday(int val) {
		// commit writes synchronously and blocks the caller until the write ends.
		editor.putInt("today", val).commit();
	}

	public static int getToday() {
		return preferences.getInt("today", 0);
	}


	/**
	 * Without a stored value, returns the external storage path with a trailing slash.
	 */
	public static String getLocation() {
		return preferences.getString("location", Environment
				.getExternalStorageDirectory().getPath() + "/");
	}
	

	public static void setCounter(int val) {
		editor.putInt("counter", val).commit();
	}

	public static int getCounter() {
		return preferences.getInt("counter", 0);
	}

}
