/*
 * Wraps one SharedPreferences file opened in private mode. Every setter opens a new editor and
 * commits a single key, so each write is stored before the call returns.
 */
package com.veltara.hicdmacoupon2.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名读写 SharedPreferences（私有模式），写入立即提交
 */
public class PreferencesHelper {

	private SharedPreferences mPrefs;

	public PreferencesHelper(Context context, String name) {
		mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		// The getters return defValue when the key is absent.
		return mPrefs.getString(key, defValue);
	}

	public void setString(String key, String value) {
		mPrefs.edit().putString(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return mPrefs.getInt(key, defValue);
	}

	public void setInt(String key, int value) {
		mPrefs.edit().putInt(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPrefs.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).commit();
	}
}
