/*
 * Reports a named event to the MobclickAgent analytics library, always against the application
 * instance rather than any activity.
 */
package com.syrorel.ilauncher;

import com.syrorel.alauncher.app.LaucherApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Named analytics events, reported with the application context.
 */
public class EventLogger {
    public static void logEvent(String eventId) {
        MobclickAgent.onEvent(LaucherApplication.getInstance(), eventId);
    }
}
