/*
 * Drives hiding an app end to end: from settings to the hidden-apps screen, then through the
 * picker, where Mail is chosen. It then checks that Mail leaves the launcher's search, can still
 * be launched from the hidden list, and returns to search once unhidden. Each screen is built from
 * the intent the previous one started, so the real navigation path is exercised.
 */
package com.syrorel.alauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.phoneX.launcher.iOS11launcher.R;
import com.syrorel.alauncher.activity.HiddenAppsActivity;
import com.syrorel.alauncher.activity.Launcher;
import com.syrorel.alauncher.activity.PreferenceActivity;
import com.syrorel.alauncher.activity.SelectHiddenAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HiddenAppsTest {

    /**
     * Counts result rows straight after setting the text, without idling, so it relies on the
     * search updating as the text changes.
     */
    private int searchResults(Launcher launcher, String query) {
        ((EditText) launcher.findViewById(R.id.search_text)).setText(query);
        return ((LinearLayout) launcher.findViewById(R.id.app_list)).getChildCount();
    }

    @Test
    public void hideListLaunchAndUnhideAnApp() {
        TestApps.install("com.example.mail", "Mail");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        settings.findViewById(R.id.hidden_apps).performClick();
        ActivityController<HiddenAppsActivity> controller =
                Robolectric.buildActivity(HiddenAppsActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        HiddenAppsActivity hidden = controller.get();
        LauncherTest.idle();
        assertEquals(View.VISIBLE, hidden.findViewById(R.id.empty_text).getVisibility());

        hidden.findViewById(R.id.add_btn).performClick();
        SelectHiddenAppActivity select = Robolectric.buildActivity(SelectHiddenAppActivity.class,
                shadowOf(hidden).getNextStartedActivity()).setup().get();
        LauncherTest.idle();
        ListView choices = select.findViewById(R.id.list);
        // Finds Mail by its title, since the test doesn't rely on where Mail sits in the picker.
        for (int i = 0; i < choices.getChildCount(); i++) {
            if ("Mail".equals(((TextView) choices.getChildAt(i).findViewById(R.id.app_title)).getText().toString())) {
                shadowOf(choices).performItemClick(i);
            }
        }
        // Picking an app closes the picker at once.
        assertTrue(select.isFinishing());

        // Pausing and resuming the hidden-apps screen makes it rebuild its list with the new
        // entry.
        controller.pause().resume();
        LauncherTest.idle();
        ListView list = hidden.findViewById(R.id.list);
        assertEquals(1, list.getChildCount());
        assertEquals(View.GONE, hidden.findViewById(R.id.empty_text).getVisibility());
        assertEquals(0, searchResults(launcher, "mail"));

        // Tapping the row launches the hidden app itself, identified by package.
        list.getChildAt(0).performClick();
        assertEquals("com.example.mail", shadowOf(hidden).getNextStartedActivity().getComponent().getPackageName());

        list.getChildAt(0).findViewById(R.id.cancel_btn).performClick();
        LauncherTest.idle();
        assertEquals(View.VISIBLE, hidden.findViewById(R.id.empty_text).getVisibility());
        controller.pause().stop().destroy();
        // After the screen is destroyed, the first broadcast recorded is the hidden-apps change;
        // once the looper runs, the launcher's search finds Mail again.
        Intent changed = shadowOf(hidden.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Launcher.ACTION_HIDDEN_APPS_CHANGED, changed.getAction());
        LauncherTest.idle();
        assertEquals(1, searchResults(launcher, "mail"));
    }
}
