/*
 * Checks for a newer release. check reads the server URL from settings, falling back to a string
 * resource, and fetches the first line of the response on a new thread. It then posts the parsed
 * number back to the main thread, where showResult compares it with the installed version code.
 * The result is a failure toast, an up-to-date toast, or a dialog whose button opens the store
 * page. getInstance hands out one shared instance, and each check keeps its own thread and
 * handler.
 */
package com.syrorel.ilauncher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.phoneX.launcher.iOS11launcher.R;
import com.syrorel.alauncher.model.AppIconLoader;
import com.syrorel.alauncher.model.SettingsStore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the update server for the latest version code, a plain number, and tells the user whether a
 * newer version exists.
 */
public class UpdateChecker {
    private static final String TAG = "UpdateChecker";
    /**
     * Applied separately to connecting and to reading, so a server that doesn't accept the
     * connection, or stops sending, makes the check fail after ten seconds of waiting.
     */
    private static final int TIMEOUT_MS = 10000;
    private static UpdateChecker instance;

    public interface Listener {
    }

    public static synchronized UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }
        return instance;
    }

    /**
     * Reads the server off the main thread, then answers on it.
     */
    public void check(final Context context, Listener listener) {
        // Read on the caller's thread before the worker starts; SettingsTest points this key at a
        // local server.
        final String url = SettingsStore.getString(context, Constants.KEY_UPDATE_URL, context.getString(R.string.update_url));
        // Bound to the main looper so the toast and dialog in showResult are built on the UI
        // thread, whichever thread called check.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int latest = readLatestVersion(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showResult(context, latest);
                    }
                });
            }
        }).start();
    }

    /**
     * -1 when the server can't be read or doesn't answer a number.
     */
    private int readLatestVersion(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                // Only the first line counts, and it is trimmed, so a body of 2 followed by a
                // newline parses as 2. An empty body makes readLine return null; that exception,
                // like a non-numeric line, ends in the catch with -1.
                return Integer.parseInt(reader.readLine().trim());
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e(TAG, "update check failed: " + e);
            return -1;
        }
    }

    private void showResult(final Context context, int latest) {
        if (latest < 0) {
            Toast.makeText(context, R.string.update_failed, Toast.LENGTH_LONG).show();
        } else if (latest > getInstalledVersion(context)) {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.update_available)
                    .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openStorePage(context);
                        }
                    })
                    .show();
        } else {
            Toast.makeText(context, R.string.update_latest, Toast.LENGTH_LONG).show();
        }
    }

    @SuppressWarnings("deprecation")
    private int getInstalledVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package can't be found, any positive server answer is treated as newer.
            return 0;
        }
    }

    /**
     * The store page of this package: the market URI pinned to the store app where it is
     * installed, else the web page.
     */
    private void openStorePage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (AppIconLoader.getInstance().isAppInstalled(Constants.GOOGLE_PLAY_PACKAGE)) {
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            intent.setPackage(Constants.GOOGLE_PLAY_PACKAGE);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        }
        // Needed because context need not be an activity, and starting an activity from another
        // kind of context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
