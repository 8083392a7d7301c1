/*
 * Gathers the string keys under which the launcher's settings are read and written, plus two fixed
 * names: the theme label shown while no theme is stored, and the package of the store app.
 */
package com.syrorel.ilauncher;

/**
 * Setting keys and fixed names shared by the launcher's screens.
 */
public class Constants {
    public static final String KEY_THEME = "theme";
    public static final String KEY_SMART_BOOST = "smart_boost";
    public static final String KEY_TOUCH3D_HINT = "touch3d_hint";
    public static final String KEY_EFFECTS = "effects";
    public static final String KEY_PAGE_APP_ROW = "page_app_row";
    public static final String KEY_PAGE_APP_COLUMN = "page_app_column";
    public static final String KEY_DOCK_APP_COLUMN = "dock_app_column";
    public static final String KEY_ICON_SIZE = "icon_size";
    public static final String KEY_TEXT_SIZE = "text_size";
    public static final String KEY_TEXT_COLOR = "text_color";
    public static final String KEY_AD_SETTING = "ad_setting";
    /** Where UpdateChecker reads the latest version code; the string resource update_url when unset. */
    public static final String KEY_UPDATE_URL = "update_url";

    public static final String DEFAULT_THEME_NAME = "OS11";
    /**
     * UpdateChecker and the rate action pin the market URI to this package only when it is
     * installed; otherwise they open the store's web page.
     */
    public static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";
}
