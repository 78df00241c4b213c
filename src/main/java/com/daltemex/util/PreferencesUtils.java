/*
 * Reads and writes single string or boolean values in named preference files. Every access opens
 * the file through get(), so callers never keep a SharedPreferences object of their own.
 */
package com.daltemex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helpers. The forms without a file name use SysUtil.FileName.LOGIN_INFO; a
 * missing string reads as "" and a missing flag as false.
 */
public class PreferencesUtils {

	private static SharedPreferences get(Context context, String fileName) {
		// MODE_PRIVATE makes the file readable only by this app.
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static void save(Context context, String key, String value) {
		save(context, SysUtil.FileName.LOGIN_INFO, key, value);
	}

	/**
	 * commit() writes synchronously before it returns, so a read right after sees the new value.
	 * Its boolean result is dropped.
	 */
	public static void save(Context context, String fileName, String key, String value) {
		get(context, fileName).edit().putString(key, value).commit();
	}

	public static String getPreferences(Context context, String key) {
		return getPreferences(context, SysUtil.FileName.LOGIN_INFO, key);
	}

	public static String getPreferences(Context context, String fileName, String key) {
		// If a key was stored with another type, getString or getBoolean throws
		// ClassCastException. Each key must therefore keep one type.
		return get(context, fileName).getString(key, "");
	}

	public static void saveBoolean(Context context, String fileName, String key, boolean value) {
		get(context, fileName).edit().putBoolean(key, value).commit();
	}

	public static boolean getPreferencesBoolean(Context context, String fileName, String key) {
		return get(context, fileName).getBoolean(key, false);
	}
}
