/*
 * Static helpers over SharedPreferences: most read and write the fixed PREFERENCE_FILE, while
 * overloads taking FILENAME or name address any named file. Every write opens an editor, applies
 * one change and commits it synchronously. Reads return a default when the key is absent: "" for
 * strings, false for booleans, 1 for readPreferencesInt and the caller's value for
 * readDefaultPreferences.
 */
package com.telberia.lib.notifyservice.xml;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XMLSettings {
	public static final String PREFERENCE_FILE = "preferences_native_unitylibs";

	/**
	 * Here name is a file name, not a key: every value in that file is returned in the map's
	 * iteration order, and a non-string value makes the cast throw ClassCastException.
	 */
	public static List<String> readPreferencesArray(Context context, String name) {
		SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);

		Map<String, ?> prefsMap = pref.getAll();
		List<String> list = new ArrayList<String>();
		for (Object value : prefsMap.values()) {
			list.add((String) value);
		}

		return list;
	}

	public static void savePreferences(Context context, String KEY, String msg) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor settingsEditor = settings.edit();
		settingsEditor.putString(KEY, msg);
		settingsEditor.commit();
	}

	public static String readPreferences(Context context, String name) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		return pref.getString(name, "");
	}

	/**
	 * Differs from readPreferencesInt only in letting the caller pick the default.
	 */
	public static int readDefaultPreferences(Context context, String name, int defaultValue) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);

		return pref.getInt(name, defaultValue);
	}

	public static void savePreferences(Context context, String FILENAME, String KEY, String msg) {
		SharedPreferences settings = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor settingsEditor = settings.edit();
		settingsEditor.putString(KEY, msg);
		settingsEditor.commit();
	}

	/**
	 * KEY_NATIVE_LIB_ID is stored through this int overload, so it must be read with an int
	 * reader; getString on an int value throws ClassCastException.
	 */
	public static void savePreferences(Context context, String KEY, int id) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor settingsEditor = settings.edit();
		settingsEditor.putInt(KEY, id);
		settingsEditor.commit();
	}

	public static void savePreferences(Context context, String KEY, boolean id) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor settingsEditor = settings.edit();
		settingsEditor.putBoolean(KEY, id);
		settingsEditor.commit();
	}

	public static String readPreferences(Context context, String FILENAME, String name) {
		SharedPreferences pref = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		return pref.getString(name, "");
	}

	public static boolean readPreferencesBool(Context context, String name) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		return pref.getBoolean(name, false);
	}

	/**
	 * Absent keys read as 1, not 0.
	 */
	public static int readPreferencesInt(Context context, String name) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		return pref.getInt(name, 1);
	}

	/**
	 * Removes a single key from the named file; a missing key leaves the file unchanged.
	 */
	public static void deleteFavorites(Context context, String FILENAME, String KEY) {
		SharedPreferences settings = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor settingsEditor = settings.edit();
		settingsEditor.remove(KEY).commit();
	}

}
