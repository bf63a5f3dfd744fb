/*
 * Wraps one app-wide SharedPreferences file in static methods that store strings, booleans, ints
 * and objects serialized to JSON through GsonUtils. init must run before any other method, because
 * it fills the static preference and editor fields that every put and get uses.
 */
package com.draterel.comm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Type;

public class SharedPreferencesUtils {
	private static final String SHARED_PREFERENCES_NAME = "==DATA==";
	private static SharedPreferences mSharedPreferences = null;
	private static SharedPreferences.Editor mEditor = null;

	public static void init(Context context) {
		mSharedPreferences = context.getSharedPreferences(
				SHARED_PREFERENCES_NAME, 0);
		mEditor = mSharedPreferences.edit();
	}

	public static void putString(String key, String value) {
		// commit writes synchronously, and each put reuses the single editor created in init.
		mEditor.putString(key, value).commit();
	}

	public static void putObj(String key, Object value) {
		mEditor.putString(key, GsonUtils.getInstance().toJson(value)).commit();
	}
	
	

	public static void putBoolen(String key, boolean value) {
		mEditor.putBoolean(key, value).commit();
	}

	public static void putInt(String key, int value) {
		mEditor.putInt(key, value).commit();
	}

	public static String getString(String key) {
		return mSharedPreferences.getString(key, null);
	}
	public static Object getObj(String key, Type type) {
		// A missing key passes an empty string, not null, to the JSON parser.
		String result = mSharedPreferences.getString(key, "");
		return GsonUtils.getInstance().fromJson(result, type);
	}


	public static boolean getBoolen(String key) {
		return mSharedPreferences.getBoolean(key, false);
	}


	public static int getInt(String key) {
		return mSharedPreferences.getInt(key, 0);
	}

}
