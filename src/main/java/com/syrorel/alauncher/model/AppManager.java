/*
 * Loads the hidden set once from a newline-joined setting, answers isHidden against it, and writes
 * it back only on saveHiddenApps. Each app is keyed as package/class, for example
 * com.example/com.example.Main. As in AppIconLoader, the instance is rebuilt when the Application
 * changes, which reads the setting again.
 */
package com.syrorel.alauncher.model;

import android.content.Context;
import android.text.TextUtils;

import com.syrorel.alauncher.app.LaucherApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The apps the user has hidden from the launcher, by component. Changes stay in memory until
 * saveHiddenApps.
 */
public class AppManager {
    private static final String KEY_HIDDEN_APPS = "hidden_apps";
    private static AppManager instance;

    private final Context context;
    private final Set<String> hiddenApps;

    AppManager(Context context) {
        this.context = context;
        // An empty stored value gives an empty set, since TextUtils.split returns no parts for an
        // empty string.
        hiddenApps = new HashSet<String>(Arrays.asList(TextUtils.split(SettingsStore.getString(context, KEY_HIDDEN_APPS, ""), "\n")));
    }

    public static synchronized AppManager getInstance() {
        if (instance == null || instance.context != LaucherApplication.getInstance()) {
            instance = new AppManager(LaucherApplication.getInstance());
        }
        return instance;
    }

    /**
     * The hidden apps that are still installed.
     */
    public ArrayList<AppInfo> getHiddenApps() {
        // Built from the installed apps. Keys of uninstalled apps stay in the set and are saved,
        // but are never returned.
        ArrayList<AppInfo> result = new ArrayList<AppInfo>();
        for (AppInfo app : AppIconLoader.getInstance().getAllApps()) {
            if (isHidden(app.packageName, app.className)) {
                result.add(app);
            }
        }
        return result;
    }

    public boolean isHidden(String packageName, String className) {
        return hiddenApps.contains(packageName + "/" + className);
    }

    public void hideApp(AppInfo app) {
        // Hiding an app twice leaves one entry, as the set holds each key once.
        hiddenApps.add(app.packageName + "/" + app.className);
    }

    public void unhideApp(AppInfo app) {
        hiddenApps.remove(app.packageName + "/" + app.className);
    }

    public void saveHiddenApps() {
        SettingsStore.putString(context, KEY_HIDDEN_APPS, TextUtils.join("\n", hiddenApps));
    }
}
