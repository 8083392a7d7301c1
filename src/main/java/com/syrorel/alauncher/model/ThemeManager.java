/*
 * Builds the fixed list of bundled styles on first use and finds one by id for icon drawing.
 * Applying a style clears every kept and stored icon. It then broadcasts the reload action that
 * Launcher listens for, so the apps are read again and the icons are redrawn in the style then
 * stored in the settings.
 */
package com.syrorel.alauncher.model;

import android.content.Context;
import android.content.Intent;

import com.phoneX.launcher.iOS11launcher.R;
import com.syrorel.alauncher.activity.Launcher;

import java.util.ArrayList;

/**
 * The bundled icon styles. The default style (Constants.DEFAULT_THEME_NAME) is not among them:
 * it is stored as a null id and draws icons as they are.
 */
public class ThemeManager {
    private static ThemeManager instance;

    private ArrayList<ThemeInfo> themes;

    private ThemeManager() {
        reload();
    }

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public ArrayList<ThemeInfo> getThemes() {
        return themes;
    }

    public void reload() {
        // Makes a fresh list each time, so a list got earlier from getThemes is not changed.
        themes = new ArrayList<ThemeInfo>();
        themes.add(new ThemeInfo("marshmallow", "Marshmallow", R.drawable.theme_marshmallow));
        themes.add(new ThemeInfo("cute", "Cute", R.drawable.theme_cute));
        themes.add(new ThemeInfo("flat", "Flat", R.drawable.theme_flat));
    }

    /**
     * The style with that id, or null for the default style or an unknown id.
     */
    public ThemeInfo findTheme(String id) {
        for (ThemeInfo theme : themes) {
            // Compares from the theme's side, so a null id matches nothing and gives the default
            // style.
            if (theme.id.equals(id)) {
                return theme;
            }
        }
        return null;
    }

    /**
     * Drops the icons made in the previous style and tells the launcher to reload, so icons are
     * drawn again in the style stored under Constants.KEY_THEME.
     */
    public void applyTheme(Context context, String id) {
        AppIconLoader.getInstance().clearIcons();
        context.sendBroadcast(new Intent(Launcher.ACTION_RELOAD));
    }
}
