/*
 * Reads and writes strings and booleans in the "factory_settings" preferences file through one
 * shared instance tied to the application context. put calls apply, so new values can be read at
 * once while the disk write happens in the background.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings kept between starts (one SharedPreferences file).
 */
public class SharedPreferenceService {
	private static SharedPreferenceService instance;
	private final Context app;
	private final SharedPreferences sp;

	private SharedPreferenceService(Context app) {
		this.app = app;
		sp = app.getSharedPreferences("factory_settings", Context.MODE_PRIVATE);
	}

	/** One instance per running application. */
	public static synchronized SharedPreferenceService getInstance(Context context) {
		Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
		// A different application context replaces the instance, so sp always belongs to the
		// context last asked for.
		if (instance == null || instance.app != app) {
			instance = new SharedPreferenceService(app);
		}
		return instance;
	}

	public String get(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public boolean get(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void put(String key, String value) {
		sp.edit().putString(key, value).apply();
	}

	public void put(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}
}
