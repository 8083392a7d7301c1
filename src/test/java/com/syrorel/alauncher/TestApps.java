/*
 * Registers fake apps with Robolectric's shadow package manager so tests can resolve them as
 * launchable activities. The long install builds a package and one activity named pkg + ".Main",
 * then passes to addFilter to attach the intent filter. The short install covers the common
 * launcher case by forwarding MAIN with LAUNCHER. Every call works on the shadow of the running
 * application's package manager, so what one helper adds is seen by the others and by the code
 * under test.
 */
package com.syrorel.alauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Installs apps in Robolectric's package manager. */
public class TestApps {

    /** An app whose activity pkg.Main answers the given action and categories, labelled label. */
    public static ComponentName install(String pkg, String label, boolean system, String action, String... categories) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Only the system flag is ever set; all other ApplicationInfo flags stay zero.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = component.getClassName();
        activity.nonLocalizedLabel = label;
        // The activity shares this ApplicationInfo object, so the system flag chosen above is what
        // the activity's app reports.
        activity.applicationInfo = info.applicationInfo;
        pm.installPackage(info);
        pm.addOrUpdateActivity(activity);
        return addFilter(component, action, categories);
    }

    /** Makes the activity answer the action with the categories, adding it where it is missing. */
    public static ComponentName addFilter(ComponentName component, String action, String... categories) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Lets addFilter be called for a component that install never registered; an activity that
        // is already present is left as it is.
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        for (String category : categories) {
            filter.addCategory(category);
        }
        try {
            // Any exception from the shadow is wrapped in an unchecked one, so callers need no
            // throws clause.
            pm.addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return component;
    }

    /** A launcher app: it answers MAIN with LAUNCHER. */
    public static ComponentName install(String pkg, String label) {
        return install(pkg, label, false, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
    }
}
