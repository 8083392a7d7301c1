/*
 * Drives the wallpaper screens through Robolectric. Each test starts on the settings screen, taps
 * its wallpaper entry, and builds the wallpaper list from the intent that tap started. One test
 * checks that apps answering SET_WALLPAPER are listed and that the tapped one is launched. The
 * other checks that the bundled picture opens a detail screen, and that this screen sets the
 * picture as the system wallpaper.
 */
package com.syrorel.alauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.phoneX.launcher.iOS11launcher.R;
import com.syrorel.alauncher.activity.PreferenceActivity;
import com.syrorel.alauncher.activity.WallpaperDetailActivity;
import com.syrorel.alauncher.activity.WallpaperSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private WallpaperSettingActivity wallpapers;

    @Before
    public void openWallpapers() {
        // Two apps that answer SET_WALLPAPER with no category, which give the list its two picker
        // rows.
        TestApps.install("com.example.photos", "Photos", false, Intent.ACTION_SET_WALLPAPER);
        TestApps.install("com.example.live", "Live", false, Intent.ACTION_SET_WALLPAPER);
        PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        settings.findViewById(R.id.wallpaper).performClick();
        // The settings activity starts nothing for real; its next started intent is replayed into
        // a new WallpaperSettingActivity.
        wallpapers = Robolectric.buildActivity(WallpaperSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    @Test
    public void listsPickersAndLaunchesTheTappedOne() {
        LinearLayout list = wallpapers.findViewById(R.id.other_wallpapers);
        // Two rows and a divider between them.
        assertEquals(3, list.getChildCount());
        // Child 2 is the second row (0 is a row and 1 the divider). Which app lands there is not
        // fixed, so its title is read and checked below.
        String title = ((TextView) list.getChildAt(2).findViewById(R.id.title)).getText().toString();
        assertNotNull(((ImageView) list.getChildAt(2).findViewById(R.id.icon)).getDrawable());
        list.getChildAt(2).performClick();
        Intent started = shadowOf(wallpapers).getNextStartedActivity();
        // Maps the title back to its class: "Live" gives com.example.live.Main.
        assertEquals("com.example." + title.toLowerCase() + ".Main", started.getComponent().getClassName());
        // Exact equality means NEW_TASK is the only flag on the intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());

        wallpapers.findViewById(R.id.back_btn).performClick();
        assertTrue(wallpapers.isFinishing());
    }

    @Test
    public void bundledWallpaperIsShownAndSet() {
        wallpapers.findViewById(R.id.bundled_wallpaper).performClick();
        WallpaperDetailActivity detail = Robolectric.buildActivity(WallpaperDetailActivity.class,
                shadowOf(wallpapers).getNextStartedActivity()).setup().get();
        assertNotNull(((ImageView) detail.findViewById(R.id.pic)).getDrawable());
        detail.findViewById(R.id.set_wallpaper_btn).performClick();
        assertNotNull(shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        // Built with no starting intent, the detail screen is expected to finish at once.
        assertTrue(Robolectric.buildActivity(WallpaperDetailActivity.class).setup().get().isFinishing());
    }
}
