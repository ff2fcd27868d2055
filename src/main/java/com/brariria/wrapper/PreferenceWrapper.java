/*
 * Reads and writes single typed values in the app's default SharedPreferences, keyed by the
 * constants below or any other string. Each setter takes its own editor, puts one value and
 * commits it synchronously. Each getter returns a fixed default (0, false or an empty string) when
 * the key is absent.
 */
package com.brariria.wrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceWrapper {
	public static final String DEVICE_ID = "device_id";
	public static final String REGISTRATION_ID = "registration_id";
	public static final String HAS_ACCOUNT = "has_account";
	public static final String EMAIL = "email";
	public static final String PASSWORD = "password";
	public static final String INSERT_ID = "insert_id";
	public static final String REGISTRATION_RETRY_COUNT = "registration_retry_count";
	public static final String NOT_FIRST_RUN = "first_run";
	public static final String LAST_SCAN = "last_scan";
	public static final String APPS_SCANNED = "apps_scanned";
	public static final String ACTIVE_SHIELD_SETTING = "active_shield_setting";
	public static final String ACTIVATE_ACTIVE_SHIELD_ON_BOOT = "activate_active_shield_on_boot";
	public static final String DANGEROUS_APPS = "dangerous_apps";

	/**
	 * Default preferences for the context's package, so every instance built for the same app
	 * reads and writes the same store.
	 */
	private SharedPreferences prefs;
	
	public PreferenceWrapper(Context ctx) {
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
	}
	
	/**
	 * Returns a new Editor on each call, so each setter's commit carries only its own put.
	 */
	private SharedPreferences.Editor editor() {
		return prefs.edit();
	}
	
	public void setPreferenceLongValue(String preferenceName, long value) {
		SharedPreferences.Editor editor = editor();
		editor.putLong(preferenceName, value);
		// commit() writes synchronously, so a getter called right after returns the new value.
		editor.commit();
	}
	
	public long getPreferenceLongValue(String preferenceName) {
		// An absent key yields 0, which looks the same as a stored 0; a key holding another type
		// makes getLong throw ClassCastException.
		return prefs.getLong(preferenceName, 0);
	}
	
	public void setPreferenceBooleanValue(String preferenceName, boolean value) {
		SharedPreferences.Editor editor = editor();
		editor.putBoolean(preferenceName, value);
		editor.commit();
	}
	
	public boolean getPreferenceBooleanValue(String preferenceName) {
		return prefs.getBoolean(preferenceName, false);
	}
	
	public void setPreferenceStringValue(String preferenceName, String value) {
		SharedPreferences.Editor editor = editor();
		editor.putString(preferenceName, value);
		editor.commit();
	}
	
	public String getPreferenceStringValue(String preferenceName) {
		// An absent key gives an empty string rather than null, so callers cannot tell it from a
		// stored empty value.
		return prefs.getString(preferenceName, "");
	}
	
	public void setPreferenceIntValue(String preferenceName, int value) {
		SharedPreferences.Editor editor = editor();
		editor.putInt(preferenceName, value);
		editor.commit();
	}
	
	public int getPreferenceIntValue(String preferenceName) {
		return prefs.getInt(preferenceName, 0);
	}
	
}
