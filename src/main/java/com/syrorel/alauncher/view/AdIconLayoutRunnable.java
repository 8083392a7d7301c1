package com.syrorel.alauncher.view;

/**
 * Posted work that re-lays out the ad icon; a null icon makes it do nothing.
 */
class AdIconLayoutRunnable implements Runnable {
    final SearchPage page;
    final AdIcon icon;

    AdIconLayoutRunnable(SearchPage paramSearchPage, AdIcon paramAdIcon) {
        page = paramSearchPage;
        icon = paramAdIcon;
    }

    @Override
    public void run() {
        if (this.icon != null) {
            this.icon.requestLayout();
        }
    }
}
