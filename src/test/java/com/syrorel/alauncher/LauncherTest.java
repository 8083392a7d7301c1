/*
 * Exercises the launcher's search page with three installed apps. The tests cover filtering by
 * typed text, launching, the row's delete and info buttons, the settings entry, web search and the
 * grid of recently launched apps. Every test starts from a freshly set-up launcher. The helpers
 * type into the search field and idle the main looper so deferred updates land before the asserts.
 * recentGrid pauses and resumes the launcher so the grid reflects launches made since the last
 * resume.
 */
package com.syrorel.alauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.phoneX.launcher.iOS11launcher.R;
import com.syrorel.alauncher.activity.Launcher;
import com.syrorel.alauncher.activity.PreferenceActivity;
import com.syrorel.alauncher.view.SearchPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private ActivityController<Launcher> controller;
    private Launcher launcher;

    @Before
    public void setUp() {
        TestApps.install("com.example.mail", "Mail");
        // Maps is installed with the flag that the delete-button check ties to a system app, and
        // with an explicit main/launcher filter.
        TestApps.install("com.example.maps", "Maps", true, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        TestApps.install("com.example.music", "Music");
        // Apps are installed before the launcher is built so its first load already lists them.
        controller = Robolectric.buildActivity(Launcher.class).setup();
        launcher = controller.get();
        idle();
    }

    /**
     * Runs every task queued on the main looper; other test classes reuse it.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(String text) {
        ((EditText) launcher.findViewById(R.id.search_text)).setText(text);
        idle();
    }

    private LinearLayout results() {
        return launcher.findViewById(R.id.app_list);
    }

    private String title(View item) {
        return ((TextView) item.findViewById(R.id.title)).getText().toString();
    }

    /** Types the app's title and taps its result. */
    private Intent launch(String title) {
        type(title);
        results().getChildAt(0).performClick();
        // Clearing the field leaves the search page empty again, so each launch call starts from
        // the same state.
        type("");
        return shadowOf(launcher).getNextStartedActivity();
    }

    private GridLayout recentGrid() {
        controller.pause().resume();
        idle();
        return launcher.findViewById(R.id.recent_app_grid);
    }

    @Test
    public void homeScreenShowsSearchPage() {
        SearchPage page = launcher.findViewById(R.id.search_page);
        assertNotNull(page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.web_search_bar).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.search_content).getVisibility());
    }

    @Test
    public void typingFiltersAppsAndTapLaunchesIt() {
        type("ma");
        LinearLayout list = results();
        // Mail and Maps, a divider between them.
        assertEquals(3, list.getChildCount());
        assertEquals("Mail", title(list.getChildAt(0)));
        assertEquals("Maps", title(list.getChildAt(2)));
        assertNotNull(((android.widget.ImageView) list.getChildAt(0).findViewById(R.id.icon)).getDrawable());
        // A system app has no delete button.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.delete_btn).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.delete_btn).getVisibility());

        list.getChildAt(0).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Main"), started.getComponent());
        // Only the NEW_TASK bit is checked, so other flags on the intent don't matter.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void deleteAndInfoButtonsOpenSystemScreens() {
        type("mail");
        View row = results().getChildAt(0);
        ShadowActivity shadow = shadowOf(launcher);
        row.findViewById(R.id.delete_btn).performClick();
        Intent delete = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.mail", delete.getDataString());
        row.findViewById(R.id.info_btn).performClick();
        Intent info = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.example.mail", info.getDataString());
    }

    @Test
    public void settingsItemOpensPreferences() {
        type("settings");
        // The query matches none of the three apps, leaving the launcher's own settings entry as
        // the only row.
        assertEquals(1, results().getChildCount());
        assertEquals("Launcher Settings", title(results().getChildAt(0)));
        results().getChildAt(0).performClick();
        assertEquals(PreferenceActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noMatchHidesResultsAndClearBringsBackRecents() {
        // Launching Mail first gives the recent grid an entry, so the grid can be shown again
        // after the search is cleared.
        launch("Mail");
        type("zzz");
        assertEquals(View.INVISIBLE, launcher.findViewById(R.id.app_search_label).getVisibility());
        assertEquals(View.INVISIBLE, launcher.findViewById(R.id.app_grid_frame).getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.recent_app_grid_frame).getVisibility());

        launcher.findViewById(R.id.btn_clear).performClick();
        idle();
        assertEquals("", ((EditText) launcher.findViewById(R.id.search_text)).getText().toString());
        assertEquals(View.INVISIBLE, launcher.findViewById(R.id.search_content).getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.recent_app_grid_frame).getVisibility());
    }

    @Test
    public void webSearchBarSendsQuery() {
        type("weather");
        launcher.findViewById(R.id.web_search_bar).performClick();
        Intent search = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals("weather", search.getStringExtra(SearchManager.QUERY));
        // With no handler for either search, the tap starts nothing and the launcher stays up.
        shadowOf(launcher.getApplication()).checkActivities(true);
        launcher.findViewById(R.id.web_search_bar).performClick();
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // With only a web-search handler installed, the same tap now starts ACTION_WEB_SEARCH
        // instead of ACTION_SEARCH.
        TestApps.install("com.example.browser", "Browser", false, Intent.ACTION_WEB_SEARCH, Intent.CATEGORY_DEFAULT);
        launcher.findViewById(R.id.web_search_bar).performClick();
        assertEquals(Intent.ACTION_WEB_SEARCH, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void launchedAppsReturnNewestFirstWithAdLast() {
        launch("Mail");
        launch("Music");
        GridLayout grid = recentGrid();
        // Two launched apps plus one trailing cell holding an icon_frame, which is taken as the ad
        // cell.
        assertEquals(3, grid.getChildCount());
        assertEquals("Music", title(grid.getChildAt(0)));
        assertEquals("Mail", title(grid.getChildAt(1)));
        assertNotNull(grid.getChildAt(2).findViewById(R.id.icon_frame));

        grid.getChildAt(1).findViewById(R.id.icon).performClick();
        assertEquals("com.example.mail", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        // Launching Mail from the grid moves it back to the front.
        assertEquals("Mail", title(recentGrid().getChildAt(0)));
    }

    @Test
    public void recentGridShowsAtMostSevenApps() {
        for (int i = 0; i < 9; i++) {
            TestApps.install("com.example.app" + i, "App" + i);
        }
        // The nine apps were installed after the launcher started, so a reload broadcast is needed
        // before search can find them.
        launcher.sendBroadcast(new Intent(Launcher.ACTION_RELOAD));
        idle();
        for (int i = 0; i < 9; i++) {
            launch("App" + i);
        }
        GridLayout grid = recentGrid();
        // Nine apps were launched, yet only seven app cells plus the untagged last cell remain;
        // App8, launched last, comes first.
        assertEquals(8, grid.getChildCount());
        assertEquals("App8", title(grid.getChildAt(0)));
        assertNull(grid.getChildAt(7).findViewById(R.id.icon).getTag());
    }
}
