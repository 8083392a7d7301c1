package android.app.wallpaper;

/**
 * An API 36 class that Robolectric 4.18.1's wallpaper shadow names; android-all 35 lacks it, and
 * without it WallpaperManager can't load under the tests.
 */
public final class WallpaperDescription {
}
