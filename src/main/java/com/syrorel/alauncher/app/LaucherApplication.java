/*
 * Keeps the running Application in a static field, set in onCreate. Also holds a flag that other
 * code sets and reads to know the home grid needs laying out again.
 */
package com.syrorel.alauncher.app;

import android.app.Application;

public class LaucherApplication extends Application {
    private static LaucherApplication instance;

    /** Set when the home grid's rows or columns change, so the launcher lays its pages out again. */
    private boolean layoutChanged;

    /**
     * Null until onCreate has run.
     */
    public static LaucherApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void setLayoutChanged(boolean changed) {
        layoutChanged = changed;
    }

    public boolean isLayoutChanged() {
        return layoutChanged;
    }
}
