/*
 * Wraps a private SharedPreferences file named local_info with typed getters and setters for
 * booleans, ints, longs, strings and string sets. getInstance creates the single instance on its
 * first call, and on every call it puts a fresh Editor into the static field that all setters
 * share. getInstance must therefore run before any setter is used. Each setter calls commit, so
 * its write is saved synchronously before the setter returns.
 */
package com.ralremex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class LocalUserInfo {

	private static SharedPreferences mSharedPreferences;
	private static LocalUserInfo mPreferenceUtils;
	private static SharedPreferences.Editor editor;
	public static final String PREFERENCE_NAME = "local_info";

	/**
	 * Only the context from the first getInstance call opens the preferences file.
	 */
	private LocalUserInfo(Context cxt) {
		mSharedPreferences = cxt.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
	}

	public static LocalUserInfo getInstance(Context cxt) {
		if (mPreferenceUtils == null) {
			mPreferenceUtils = new LocalUserInfo(cxt);
		}
		// Replaces the shared editor on each call; nothing is lost, because each setter commits
		// its own change.
		editor = mSharedPreferences.edit();
		return mPreferenceUtils;
	}

	/**
	 * 设置某个bool值
	 *
	 * @param str_name
	 * @param boolean_value
	 */
	public void setUserInfo_boolean(String str_name, boolean boolean_value) {
		editor.putBoolean(str_name, boolean_value);
		editor.commit();
	}

	/**
	 * 取得某个bool值
	 *
	 * @param str_name
	 * @param defaultboolean
	 */
	public boolean getUserInfo_boolean(String str_name,
			boolean defaultboolean) {
		return mSharedPreferences.getBoolean(str_name,
				defaultboolean);
	}
	public void setUserInfo_int(String str_name, int int_value) {
		editor.putInt(str_name, int_value);
		editor.commit();
	}

	/**
	 * Returns 0 when the key is absent.
	 */
	public int getUserInfo_int(String str_name) {
		return mSharedPreferences.getInt(str_name, 0);
	}

	/**
	 * 设置string
	 *
	 * @param str_name
	 * @param str_value
	 */
	public void setUserInfo(String str_name, String str_value) {
		editor.putString(str_name, str_value);
		editor.commit();
	}

	/**
	 * The long argument is stored as the value under str_name.
	 */
	public void setUserInfo(String str_name, long defaultlong) {
		editor.putLong(str_name, defaultlong);
		editor.commit();
	}
	

	public void setUserInfo_Set(String str_name, Set<String> setstring) {
		editor.putStringSet(str_name, setstring);
		editor.commit();
	}
	/**
	 * setstring is returned when the key is absent.
	 */
	public Set<String> getUserInfo_Set(String str_name, Set<String> setstring) {
		return mSharedPreferences.getStringSet(str_name, setstring);
	}
	/**
	 * 取出某个string
	 *
	 * @param str_name
	 */
	public String getUserInfo(String str_name) {
		// Absent keys read as an empty string, not null.
		return mSharedPreferences.getString(str_name, "");
	}

	public long getUserInfo(String str_name, long defaultlong) {
		return mSharedPreferences.getLong(str_name, defaultlong);
	}
	/**
	 * 清空数据
	 */
	public void cleanSharedPerferences() {
		// Removes every key in local_info, not just the user fields.
		editor.clear().commit();
	}
}
