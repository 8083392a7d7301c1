/*
 * Keeps the packages whose notifications are not counted, read once from a newline-joined setting
 * and written back by save. Every method holds the instance lock, so calls from different threads
 * read and change the set one at a time.
 */
package com.syrorel.alauncher.model;

import android.content.Context;
import android.text.TextUtils;

import com.syrorel.alauncher.app.LaucherApplication;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Which apps' notifications are counted. An app is enabled until switched off; changes stay in
 * memory until save.
 */
public class NotificationFilterManager {
    private static final String KEY_DISABLED_APPS = "notification_disabled_apps";
    private static NotificationFilterManager instance;

    private final Context context;
    private final Set<String> disabledApps;

    NotificationFilterManager(Context context) {
        this.context = context;
        // An empty setting yields an empty set, so every app starts enabled.
        disabledApps = new HashSet<String>(Arrays.asList(TextUtils.split(SettingsStore.getString(context, KEY_DISABLED_APPS, ""), "\n")));
    }

    public static synchronized NotificationFilterManager getInstance() {
        if (instance == null || instance.context != LaucherApplication.getInstance()) {
            instance = new NotificationFilterManager(LaucherApplication.getInstance());
        }
        return instance;
    }

    public synchronized void enable(String packageName) {
        // Keyed by package only, so switching one package covers all its activities.
        disabledApps.remove(packageName);
    }

    public synchronized void disable(String packageName) {
        disabledApps.add(packageName);
    }

    public synchronized boolean isEnabled(String packageName) {
        return !disabledApps.contains(packageName);
    }

    public synchronized void save() {
        // The set keeps no order. Any order reads back as the same set.
        SettingsStore.putString(context, KEY_DISABLED_APPS, TextUtils.join("\n", disabledApps));
    }
}
