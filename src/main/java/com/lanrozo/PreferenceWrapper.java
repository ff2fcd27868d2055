/*
 * Wraps the app's default SharedPreferences with one setter and one getter per value type, keyed
 * by caller-supplied names such as the constants listed here. Each setter takes a fresh editor,
 * writes a single key and commits before returning. Each getter returns a fixed default when the
 * key is absent.
 */
package com.lanrozo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**Typed access to the application's default SharedPreferences.*/
public class PreferenceWrapper {
	public static final String NOT_FIRST_RUN = "first_run";
	public static final String HAS_ACCOUNT = "has_account";
	public static final String REGISTRATION_ID = "registration_id";
	public static final String REGISTRATION_RETRY_COUNT = "registration_retry_count";
	
	public static final String EMAIL = "email";
	public static final String PASSWORD = "password";
	
	public static final String DEVICE_ID = "device_id";
	public static final String INSERT_ID = "insert_id";
	
	public static final String APPS_SCANNED = "apps_scanned";
	public static final String LAST_SCAN = "last_scan";
	public static final String DANGEROUS_APPS = "dangerous_apps";
	public static final String ACTIVE_SHIELD_SETTING = "active_shield_setting";
	public static final String ACTIVATE_ACTIVE_SHIELD_ON_BOOT = "activate_active_shield_on_boot";

	/**
	 * This is the app-wide default preferences file, so any other code that reads the default
	 * preferences of the same app sees the same values, including other wrappers built from a
	 * context of that app.
	 */
	private SharedPreferences prefs;
	
	public PreferenceWrapper(Context ctx) {
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
	}
	
	private SharedPreferences.Editor editor() {
		return prefs.edit();
	}
	
	public void setPreferenceLongValue(String preferenceName, long preferenceVal) {
		SharedPreferences.Editor editor = editor();
		editor.putLong(preferenceName, preferenceVal);
		// commit writes to disk synchronously and returns whether it succeeded; that result is
		// discarded here.
		editor.commit();
	}

	public long getPreferenceLongValue(String preferenceName) {
		// Absent keys read as 0, and a key stored under another type makes SharedPreferences throw
		// ClassCastException.
		return prefs.getLong(preferenceName, 0);
	}
	
	public void setPreferenceBooleanValue(String preferenceName, boolean preferenceVal) {
		SharedPreferences.Editor editor = editor();
		editor.putBoolean(preferenceName, preferenceVal);
		editor.commit();
	}

	public boolean getPreferenceBooleanValue(String preferenceName) {
		return prefs.getBoolean(preferenceName, false);
	}

	public void setPreferenceStringValue(String preferenceName, String preferenceVal) {
		SharedPreferences.Editor editor = editor();
		editor.putString(preferenceName, preferenceVal);
		editor.commit();
	}

	public String getPreferenceStringValue(String preferenceName) {
		// An absent key reads as the empty string, so a missing value and a stored empty one look
		// the same.
		return prefs.getString(preferenceName, "");
	}

	public void setPreferenceIntValue(String preferenceName, int preferenceVal) {
		SharedPreferences.Editor editor = editor();
		editor.putInt(preferenceName, preferenceVal);
		editor.commit();
	}
	
	public int getPreferenceIntValue(String preferenceName) {
		return prefs.getInt(preferenceName, 0);
	}
}
