/*
 * Derives pixel sizes from the display. The icon edge is computed once from the stored size step
 * and the screen density, then cached in a static field; wallpaper sizes are read fresh on each
 * call. Code that changes the icon size setting must call forgetIconSize, or the old size is kept.
 */
package com.syrorel.ilauncher;

import android.util.DisplayMetrics;

import com.syrorel.alauncher.app.LaucherApplication;
import com.syrorel.alauncher.model.SettingsStore;

/**
 * Sizes of icons, the home grid and the wallpaper. The icon size steps SIZE_XXS to SIZE_XXL are
 * also the positions of their labels on the settings screen.
 */
public class DisplayUtil {
    public static final int SIZE_XXS = 0;
    public static final int SIZE_XS = 1;
    public static final int SIZE_S = 2;
    public static final int SIZE_M = 3;
    public static final int SIZE_L = 4;
    public static final int SIZE_XL = 5;
    public static final int SIZE_XXL = 6;

    /**
     * The home grid used until the user picks another, which is why the settings screen shows 5, 4
     * and 4 by default.
     */
    public static final int DEFAULT_PAGE_ROWS = 5;
    public static final int DEFAULT_PAGE_COLUMNS = 4;
    public static final int DEFAULT_DOCK_COLUMNS = 4;

    /** The icon edge in dp at SIZE_M; each step up or down changes it by an eighth. */
    private static final int BASE_ICON_DP = 48;

    /**
     * Zero means the size has not been computed yet.
     */
    private static int iconSize;

    /**
     * Computed from the stored icon size once, and kept until forgetIconSize.
     */
    public static int getIconWidth() {
        if (iconSize == 0) {
            LaucherApplication app = LaucherApplication.getInstance();
            int step = SettingsStore.getInt(app, Constants.KEY_ICON_SIZE, SIZE_M);
            float density = app.getResources().getDisplayMetrics().density;
            // Example: step SIZE_XXL (6) gives 48 × (1 + 3/8) = 66 dp, and SIZE_XXS (0) gives 48 ×
            // 0.625 = 30 dp; at density 2 these round to 132 and 60 pixels.
            iconSize = Math.round(BASE_ICON_DP * (1 + (step - SIZE_M) / 8f) * density);
        }
        return iconSize;
    }

    public static int getIconHeight() {
        return getIconWidth();
    }

    public static void forgetIconSize() {
        iconSize = 0;
    }

    public static int getDesiredWallpaperWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getDesiredWallpaperHeight() {
        return getDisplayMetrics().heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics() {
        return LaucherApplication.getInstance().getResources().getDisplayMetrics();
    }
}
