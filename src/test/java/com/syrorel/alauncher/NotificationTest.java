/*
 * Follows notification badges from settings to counts. Without listener access, the badge switch
 * starts off; checking it sends the user to the system listener settings and shows a reminder
 * toast. Once access is granted, every app is listed as enabled, and Mail is switched off. The
 * listener service then counts posted notifications per package, skipping Mail. Revoking access
 * clears the counts and broadcasts a state change. The singletons NotificationStore and
 * NotificationFilterManager carry state between these steps.
 */
package com.syrorel.alauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.phoneX.launcher.iOS11launcher.R;
import com.syrorel.alauncher.activity.NotificationSettingActivity;
import com.syrorel.alauncher.activity.PreferenceActivity;
import com.syrorel.alauncher.model.NotificationFilterManager;
import com.syrorel.alauncher.model.NotificationStore;
import com.syrorel.alauncher.service.NotificationListenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Builds a bare notification with only the package and id set; two ids for the same package
     * count as two notifications.
     */
    private static StatusBarNotification notification(String pkg, int id) {
        return new StatusBarNotification(pkg, pkg, id, null, 0, 0, new Notification(), Process.myUserHandle(), null, 0);
    }

    private static void grant(PreferenceActivity context, boolean granted) {
        // Access is granted by listing the service's flattened component name in the secure
        // setting for enabled notification listeners; an empty value revokes it.
        String value = granted ? new ComponentName(context, NotificationListenService.class).flattenToString() : "";
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners", value);
    }

    @Test
    public void badgeSettingsAndCounting() {
        TestApps.install("com.example.mail", "Mail");
        PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        settings.findViewById(R.id.notification_setting).performClick();
        ActivityController<NotificationSettingActivity> controller = Robolectric.buildActivity(
                NotificationSettingActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        NotificationSettingActivity screen = controller.get();
        CheckBox master = screen.findViewById(R.id.set_notification_checkbox);
        assertFalse(master.isChecked());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.app_list_frame).getVisibility());

        master.setChecked(true);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(screen).getNextStartedActivity().getAction());
        // Advances the looper clock by 1.5 seconds, since the reminder toast appears only after a
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("Turn on notification access for Launcher", ShadowToast.getTextOfLatestToast());

        grant(settings, true);
        // Access is checked again on resume, which turns the switch on and shows the app list.
        controller.pause().resume();
        LauncherTest.idle();
        assertTrue(master.isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.app_list_frame).getVisibility());
        ListView list = screen.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            CheckBox box = row.findViewById(R.id.checkbox);
            assertTrue(box.isChecked());
            if ("Mail".equals(((TextView) row.findViewById(R.id.app_title)).getText().toString())) {
                box.setChecked(false);
            }
        }
        controller.pause().stop().destroy();
        NotificationListenService service = Robolectric.setupService(NotificationListenService.class);
        // The store is a shared singleton, so it is emptied before counting.
        NotificationStore.getInstance().clear();
        service.onNotificationPosted(notification("com.example.mail", 1));
        service.onNotificationPosted(notification("com.example.chat", 1));
        service.onNotificationPosted(notification("com.example.chat", 2));
        // Mail posts are dropped because its box was unchecked, while two chat posts with
        // different ids give 2.
        assertEquals(0, NotificationStore.getInstance().getCount("com.example.mail"));
        assertEquals(2, NotificationStore.getInstance().getCount("com.example.chat"));
        // Removing id 1 leaves the chat count at 1.
        service.onNotificationRemoved(notification("com.example.chat", 1));
        assertEquals(1, NotificationStore.getInstance().getCount("com.example.chat"));

        // Withdrawing the grant clears the counts and tells the listeners.
        controller = Robolectric.buildActivity(NotificationSettingActivity.class).setup();
        // The fresh screen was built without a starting intent; revoking access and then resuming
        // makes it see the change.
        grant(settings, false);
        controller.pause().resume();
        assertEquals(0, NotificationStore.getInstance().getCount("com.example.chat"));
        assertEquals(NotificationListenService.ACTION_STATE_CHANGED,
                shadowOf(settings.getApplication()).getBroadcastIntents().get(0).getAction());
        // Mail's unchecked state outlives the revoked access.
        assertFalse(NotificationFilterManager.getInstance().isEnabled("com.example.mail"));
    }
}
