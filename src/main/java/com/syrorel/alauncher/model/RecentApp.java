/*
 * Stores launches as one newline-joined setting of package/class keys, newest first. Turns them
 * back into RecentApp values for display.
 */
package com.syrorel.alauncher.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An app launched from the launcher. Launches are kept in the settings, newest first, each app
 * once.
 */
public class RecentApp {
    private static final String KEY_RECENT_APPS = "recent_apps";
    private static final int MAX_RECORDS = 20;

    public String packageName;
    public String className;

    public static void recordLaunch(Context context, AppInfo app) {
        String key = app.packageName + "/" + app.className;
        ArrayList<String> records = readRecords(context);
        // Moving an existing key to the front keeps each app once: [A, B, C] with B launched
        // becomes [B, A, C]. Past 20 records, the oldest fall off the end.
        records.remove(key);
        records.add(0, key);
        while (records.size() > MAX_RECORDS) {
            records.remove(records.size() - 1);
        }
        SettingsStore.putString(context, KEY_RECENT_APPS, TextUtils.join("\n", records));
    }

    /**
     * At most max launches, newest first, hidden apps left out.
     */
    public static List<RecentApp> getRecentApps(Context context, int max) {
        List<RecentApp> result = new ArrayList<RecentApp>();
        for (String key : readRecords(context)) {
            // The cap is checked before each record, and hidden records are skipped without
            // counting. So a max of 3 may read past three records, and a max of 0 gives an empty
            // list.
            if (result.size() == max) {
                break;
            }
            RecentApp recent = new RecentApp();
            // The package part ends at the first slash, as package names hold none.
            recent.packageName = key.substring(0, key.indexOf('/'));
            recent.className = key.substring(key.indexOf('/') + 1);
            if (!AppManager.getInstance().isHidden(recent.packageName, recent.className)) {
                result.add(recent);
            }
        }
        return result;
    }

    private static ArrayList<String> readRecords(Context context) {
        String stored = SettingsStore.getString(context, KEY_RECENT_APPS, "");
        return new ArrayList<String>(Arrays.asList(TextUtils.split(stored, "\n")));
    }
}
