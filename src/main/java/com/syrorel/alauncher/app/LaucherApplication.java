package com.syrorel.alauncher.app;

import android.app.Application;

public class LaucherApplication extends Application {
    private static LaucherApplication instance;

    /** Set when the home grid's rows or columns change, so the launcher lays its pages out again. */
    private Boolean layoutChanged = Boolean.FALSE;

    public static LaucherApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void setLayoutChanged(Boolean changed) {
        layoutChanged = changed;
    }

    public Boolean isLayoutChanged() {
        return layoutChanged;
    }
}
