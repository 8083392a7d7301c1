/*
 * Stand-in for Facebook's app-event logger (the served facebook-core needs support libraries that
 * no registry here serves): it only logs the activation.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Context context) {
        // Only writes a log line, whereas Facebook's activateApp records an app activation event
        // for the SDK to send.
        Log.i("AppEventsLogger", "activateApp " + context.getClass().getSimpleName());
    }
}
