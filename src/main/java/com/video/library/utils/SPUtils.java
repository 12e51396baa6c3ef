/*
 * Lazily created singleton that reads and writes the app's private "sp_utils" preferences file
 * through the application context held by BaseApp.
 */
package com.video.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.video.library.BaseApp;

/**
 * The app's SharedPreferences.
 */
public class SPUtils {

    private static SPUtils instance;

    private SPUtils() {
    }

    private SharedPreferences sp() {
        // The preferences are looked up again on every call instead of being cached in a field.
        return BaseApp.getContext().getSharedPreferences("sp_utils", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    public void put(String key, boolean value) {
        // apply writes to disk asynchronously, but the new value is readable from this object
        // straight away.
        sp().edit().putBoolean(key, value).apply();
    }

    public void put(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        // Returns -1 when the key has never been stored.
        return sp().getLong(key, -1);
    }

    public String getString(String key) {
        // A missing key reads as an empty string rather than null.
        return sp().getString(key, "");
    }
}
