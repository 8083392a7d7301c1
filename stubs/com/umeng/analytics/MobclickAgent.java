/*
 * Stand-in for the Umeng analytics SDK (no registry here serves it): it only logs what the
 * launcher reports.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    /**
     * These methods only log, whereas the Umeng SDK uses onResume and onPause to track page
     * sessions and onEvent to count custom events for upload.
     */
    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getSimpleName());
    }

    /**
     * The context is used for nothing in this stub.
     */
    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }
}
