/*
 * Receives notification posts and removals from the system and mirrors them into
 * NotificationStore. It adds only for packages that NotificationFilterManager has enabled.
 * isEnabled checks, from outside the service, whether the system has this listener switched on.
 */
package com.syrorel.alauncher.service;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.syrorel.alauncher.model.NotificationFilterManager;
import com.syrorel.alauncher.model.NotificationStore;

/**
 * Counts the active notifications of the apps whose badges are switched on.
 */
public class NotificationListenService extends NotificationListenerService {
    public static final String ACTION_STATE_CHANGED = "com.phoneX.launcher.iOS11launcher.action.NOTIFICATION_STATE_CHANGED";

    /**
     * Whether the user has granted this listener access to notifications.
     */
    public static boolean isEnabled(Context context) {
        // The setting lists enabled listener components as flattened names joined by colons. A
        // null setting is treated as empty.
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        ComponentName self = new ComponentName(context, NotificationListenService.class);
        for (String name : TextUtils.split(enabled == null ? "" : enabled, ":")) {
            // A malformed name unflattens to null, which never equals this component.
            if (self.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (NotificationFilterManager.getInstance().isEnabled(sbn.getPackageName())) {
            NotificationStore.getInstance().add(sbn.getPackageName(), sbn.getKey());
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Removal is not filtered, so a notification counted before its app was switched off is
        // still taken away.
        NotificationStore.getInstance().remove(sbn.getPackageName(), sbn.getKey());
    }
}
