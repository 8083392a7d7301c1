/*
 * Reads the installed launcher activities from the package manager into a list kept until reload,
 * and searches that list by title. It also draws, stores and clears app icons. The singleton is
 * rebuilt whenever the current Application differs from the one it was made with, which also drops
 * the kept list. Icons drawn by createIcon go both into AppInfo.icon and into a PNG file that
 * AppInfo.loadStoredIcon reads back. clearIcons drops both, and callers then redraw them in the
 * current style and size.
 */
package com.syrorel.alauncher.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.phoneX.launcher.iOS11launcher.R;
import com.syrorel.alauncher.activity.PreferenceActivity;
import com.syrorel.alauncher.app.LaucherApplication;
import com.syrorel.ilauncher.Constants;
import com.syrorel.ilauncher.DisplayUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The installed apps and their icons, on the application's context.
 */
public class AppIconLoader {
    private static final String TAG = "AppIconLoader";
    private static AppIconLoader instance;

    private final Context context;
    private ArrayList<AppInfo> apps;

    private AppIconLoader(Context context) {
        this.context = context;
    }

    public static synchronized AppIconLoader getInstance() {
        // getInstance is synchronized, so two threads asking at once get one loader.
        if (instance == null || instance.context != LaucherApplication.getInstance()) {
            instance = new AppIconLoader(LaucherApplication.getInstance());
        }
        return instance;
    }

    /**
     * Every launcher activity, loaded on first use and kept until reload.
     */
    public synchronized ArrayList<AppInfo> getAllApps() {
        // The list returned is the kept field itself. Every caller shares the same AppInfo
        // objects, and an icon set on one is seen by all until reload.
        if (apps == null) {
            apps = new ArrayList<AppInfo>();
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Each matching activity becomes one AppInfo. An app with two launcher activities
            // yields two entries with the same package name.
            for (ResolveInfo ri : pm.queryIntentActivities(intent, 0)) {
                AppInfo app = new AppInfo();
                app.title = String.valueOf(ri.loadLabel(pm));
                app.packageName = ri.activityInfo.packageName;
                app.className = ri.activityInfo.name;
                app.systemFlag = (ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 1 : 0;
                apps.add(app);
            }
        }
        return apps;
    }

    /**
     * Drops the loaded apps, so the next use reads them again.
     */
    public synchronized void reload() {
        // Callers still holding the old list keep it. Only later getAllApps calls read the package
        // manager again.
        apps = null;
    }

    /**
     * Linear scan matching both names. Returns null when no installed launcher activity has them.
     */
    public AppInfo findApp(String packageName, String className) {
        for (AppInfo app : getAllApps()) {
            if (app.packageName.equals(packageName) && app.className.equals(className)) {
                return app;
            }
        }
        return null;
    }

    /**
     * The apps whose title contains the query, ignoring case, hidden apps left out; the launcher's
     * settings item last when its title matches.
     */
    public ArrayList<AppInfo> search(String query) {
        // Lower-casing both sides makes the match case-insensitive. An empty query is contained in
        // every title, so it returns every visible app plus the settings item.
        String q = query.toLowerCase();
        ArrayList<AppInfo> result = new ArrayList<AppInfo>();
        AppManager appManager = AppManager.getInstance();
        for (AppInfo app : getAllApps()) {
            if (app.title.toLowerCase().contains(q) && !appManager.isHidden(app.packageName, app.className)) {
                result.add(app);
            }
        }
        // The settings item is built fresh on each call and is not part of the kept list, so
        // hiding apps never removes it.
        AppInfo settings = new AppInfo();
        settings.itemType = AppInfo.TYPE_SETTINGS;
        settings.title = context.getString(R.string.launcher_settings);
        settings.packageName = context.getPackageName();
        settings.className = PreferenceActivity.class.getName();
        if (settings.title.toLowerCase().contains(q)) {
            result.add(settings);
        }
        return result;
    }

    public boolean isAppInstalled(String packageName) {
        try {
            // Only whether the lookup throws matters. The returned info is not used.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public Drawable getIcon(ActivityInfo activityInfo) {
        return activityInfo.loadIcon(context.getPackageManager());
    }

    /**
     * Draws the app's activity icon in the current icon style at the current icon size, keeps it in
     * app.icon and stores it for AppInfo.loadStoredIcon. The default style draws the icon as it is;
     * a bundled style draws it, smaller, on the style's shape.
     */
    public Bitmap createIcon(AppInfo app) {
        PackageManager pm = context.getPackageManager();
        Drawable icon;
        try {
            // An activity that no longer exists falls back to the system's default icon instead of
            // failing.
            icon = pm.getActivityIcon(new ComponentName(app.packageName, app.className));
        } catch (PackageManager.NameNotFoundException e) {
            icon = pm.getDefaultActivityIcon();
        }
        int width = DisplayUtil.getIconWidth();
        int height = DisplayUtil.getIconHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ThemeInfo theme = ThemeManager.getInstance().findTheme(SettingsStore.getString(context, Constants.KEY_THEME, null));
        if (theme == null) {
            icon.setBounds(0, 0, width, height);
        } else {
            Drawable shape = context.getResources().getDrawable(theme.shapeResId);
            shape.setBounds(0, 0, width, height);
            shape.draw(canvas);
            // A bundled style insets the icon by a sixth on each side. At 120 pixels wide the icon
            // spans 20 to 100, two thirds of the shape.
            icon.setBounds(width / 6, height / 6, width - width / 6, height - height / 6);
        }
        icon.draw(canvas);
        app.icon = bitmap;
        // The bitmap is returned even when storing fails.
        storeIcon(app);
        return bitmap;
    }

    private void storeIcon(AppInfo app) {
        File file = AppInfo.iconFile(context, app);
        // mkdirs creates the icons folder the first time. Its result is not checked, and a failed
        // open ends in the logged IOException.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality of 100 is ignored.
                app.icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "storeIcon failed: " + e);
        }
    }

    /**
     * Drops every icon kept in memory and stored, so they are made again in the current style.
     */
    public synchronized void clearIcons() {
        if (apps != null) {
            for (AppInfo app : apps) {
                app.icon = null;
            }
        }
        // listFiles gives null when the folder does not exist yet, hence the check.
        File[] files = AppInfo.iconDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
