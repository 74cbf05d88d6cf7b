/*
 * Process-wide singleton wrapping one private SharedPreferences file named mmkv. init must run
 * before any get or put, since preferences stays null until then. Puts use apply, so they return
 * before the write reaches disk.
 */
package com.valtetix.client.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单键值存储。MMKV 只带 Android 原生库，这里把值存在 SharedPreferences 里
 */
public class MMKVUtils {

    private static final MMKVUtils INSTANCE = new MMKVUtils();
    private SharedPreferences preferences;

    public static MMKVUtils get() {
        return INSTANCE;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once, so a following get sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Unlike the other getters, a missing key always reads as 0.
     */
    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
