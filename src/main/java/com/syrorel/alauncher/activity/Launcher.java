/*
 * Hosts the search page as the home screen and passes the activity's resume and pause on to it. A
 * receiver is registered in onCreate and unregistered in onDestroy. It listens for the reload and
 * hidden-apps actions. On either one it drops the loaded app list and asks the page to show home
 * again, so the next read lists the apps anew.
 */
package com.syrorel.alauncher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.phoneX.launcher.iOS11launcher.R;
import com.syrorel.alauncher.model.AppIconLoader;
import com.syrorel.alauncher.view.SearchPage;

/**
 * The home activity: shows the search page, and reloads the apps when the settings or the hidden
 * apps change.
 */
public class Launcher extends BaseActivity {
    /**
     * Sent from inside the app, for example by ThemeManager.applyTheme after the icons are
     * cleared.
     */
    public static final String ACTION_RELOAD = "com.phoneX.launcher.iOS11launcher.action.RELOAD";
    public static final String ACTION_HIDDEN_APPS_CHANGED = "com.phoneX.launcher.iOS11launcher.action.HIDDEN_APPS_CHANGED";

    private SearchPage searchPage;

    /**
     * searchPage is assigned in onCreate before the receiver is registered, so it is set whenever
     * this runs.
     */
    BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppIconLoader.getInstance().reload();
            searchPage.onHomeShown();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the framework refuses a window feature once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_page);
        searchPage = (SearchPage) findViewById(R.id.search_page);

        IntentFilter filter = new IntentFilter(ACTION_RELOAD);
        filter.addAction(ACTION_HIDDEN_APPS_CHANGED);
        // From API 33 a runtime receiver must state whether other apps may send to it. This one
        // takes broadcasts only from this app and the system.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(reloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(reloadReceiver, filter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        searchPage.onResume();
        // The recent grid splits its width among its cells, so it is filled once laid out.
        searchPage.post(new Runnable() {
            @Override
            public void run() {
                searchPage.onHomeShown();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        searchPage.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(reloadReceiver);
    }
}
