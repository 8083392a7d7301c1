/*
 * Wraps reads and writes of ints and strings in the default SharedPreferences of the given
 * context.
 */
package com.syrorel.alauncher.model;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The launcher's settings, kept in the app's default SharedPreferences.
 */
public class SettingsStore {
    public static int getInt(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply changes the in-memory values at once and writes to disk later. A following get in
        // this process therefore already sees the value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        // Reading a key that was stored with another type throws ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    /**
     * A null value removes the key, so the next read gives the caller's default.
     */
    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
