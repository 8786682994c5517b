package com.sd.clip.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in one SharedPreferences file. init(Context) must run before any other call
 * (MyApplication.onCreate does it).
 */
public class PreferenceUtil {

	private static final String PREFERENCE_NAME = "sd_clip";
	private static final String KEY_FIRST_CHECK = "first_check";
	private static final String KEY_SHOW_HOME_MENU_DOT = "show_home_menu_dot";
	private static final String KEY_SPEED_PREFIX = "speed_";
	private static final String KEY_CLEAR_INTERVAL = "clear_interval";
	private static final String KEY_LAST_CLEAR_TIME = "last_clear_time";

	private static PreferenceUtil instance;

	public SharedPreferences mPreferences;

	private PreferenceUtil() {
	}

	public static synchronized PreferenceUtil getInstance() {
		if (instance == null) {
			instance = new PreferenceUtil();
		}
		return instance;
	}

	public void init(Context context) {
		mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public int getInt(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	public void saveInt(String key, int value) {
		mPreferences.edit().putInt(key, value).commit();
	}

	/** true until the first speed check has finished. */
	public boolean getFirstCheckPreferenceValue() {
		return mPreferences.getBoolean(KEY_FIRST_CHECK, true);
	}

	public void setFirstCheckPreferenceValue(boolean value) {
		mPreferences.edit().putBoolean(KEY_FIRST_CHECK, value).commit();
	}

	/** Whether the dot on the home menu button shows; it shows until the menu is opened. */
	public boolean getShowHomeMenuDotPreferenceValue() {
		return mPreferences.getBoolean(KEY_SHOW_HOME_MENU_DOT, true);
	}

	public void setShowHomeMenuDotPreferenceValue(boolean value) {
		mPreferences.edit().putBoolean(KEY_SHOW_HOME_MENU_DOT, value).commit();
	}

	/** The stored speed result (JSON) for one test file path; null when none is stored. */
	public String getSpeedPreferenceValue(String key) {
		return mPreferences.getString(KEY_SPEED_PREFIX + key, null);
	}

	public void setSpeedPreferenceValue(String key, String value) {
		mPreferences.edit().putString(KEY_SPEED_PREFIX + key, value).commit();
	}

	/** Auto-clean interval in milliseconds; 0 means auto-clean is off. */
	public long getClearIntervalPreferenceValue() {
		return mPreferences.getLong(KEY_CLEAR_INTERVAL, 0);
	}

	public void setClearIntervalPreferenceValue(long value) {
		mPreferences.edit().putLong(KEY_CLEAR_INTERVAL, value).commit();
	}

	/** Time of the last auto-clean in milliseconds; 0 when it never ran. */
	public long getLastClearTimePreferenceValue() {
		return mPreferences.getLong(KEY_LAST_CLEAR_TIME, 0);
	}

	public void setLastClearTimePreferenceValue(long value) {
		mPreferences.edit().putLong(KEY_LAST_CLEAR_TIME, value).commit();
	}
}
