/*
 * Collects the activities that answer a HOME intent, shows their labels in a single-choice list
 * and starts the picked one as a new task. The activity finishes right after opening the list. The
 * pick is therefore handled through the listener and the application context.
 */
package com.syrorel.alauncher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.phoneX.launcher.iOS11launcher.R;

import java.util.List;

/**
 * The launcher's own home chooser, for systems that have none: lists the home activities and
 * starts the one picked.
 */
public class ResolverActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context appContext = getApplicationContext();
        PackageManager pm = getPackageManager();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        final List<ResolveInfo> homes = pm.queryIntentActivities(homeIntent, 0);
        // labels[i] belongs to homes.get(i), so a picked position maps straight back to its
        // ResolveInfo. With no homes the list is empty.
        String[] labels = new String[homes.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(homes.get(i).loadLabel(pm));
        }
        SingleSelectActivity.startWithoutAnimation(this, getString(R.string.choose_home), null, labels, -1,
                new SingleSelectActivity.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position) {
                        ResolveInfo home = homes.get(position);
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setClassName(home.activityInfo.packageName, home.activityInfo.name);
                        // The application context is not an activity, so starting from it needs a
                        // new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(intent);
                    }
                });
        finish();
    }
}
