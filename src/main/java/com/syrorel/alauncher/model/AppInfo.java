/*
 * Holds the fields of one launcher item. Also locates its stored icon file under the app's private
 * files folder, named after its package and class.
 */
package com.syrorel.alauncher.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * One item of the launcher: an app's launcher activity, or one of the launcher's own items.
 */
public class AppInfo {
    /** A plain app has item type 0. */
    public static final int ITEM_TYPE_NO_ACTIVITY = 1;
    public static final int ITEM_TYPE_FOLDER = 2;
    public static final int ITEM_TYPE_SHORTCUT = 3;
    public static final int TYPE_INACTIVE = 4;
    public static final int TYPE_SETTINGS = 5;

    public String title;
    public String packageName;
    public String className;
    public int itemType;
    /** 1 for an app with FLAG_SYSTEM, else 0. */
    public int systemFlag;
    /** The icon in memory; null until made or read back. */
    public Bitmap icon;

    /**
     * The icon that AppIconLoader.createIcon stored for this app, or null when none is stored.
     */
    public static Bitmap loadStoredIcon(Context context, AppInfo app) {
        // Decoding gives null when the file cannot be read as an image, so callers treat that like
        // no stored icon.
        File file = iconFile(context, app);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    static File iconDir(Context context) {
        return new File(context.getFilesDir(), "icons");
    }

    static File iconFile(Context context, AppInfo app) {
        // For example, package com.example and class com.example.Main give
        // com.example_com.example.Main.png.
        return new File(iconDir(context), app.packageName + "_" + app.className + ".png");
    }
}
