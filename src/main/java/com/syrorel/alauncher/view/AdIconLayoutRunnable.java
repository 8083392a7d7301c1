/*
 * Runnable that asks the given ad icon to lay itself out again when run, and skips a null icon.
 */
package com.syrorel.alauncher.view;

class AdIconLayoutRunnable implements Runnable {
    final SearchPage page;
    final AdIcon icon;

    AdIconLayoutRunnable(SearchPage page, AdIcon icon) {
        this.page = page;
        this.icon = icon;
    }

    @Override
    public void run() {
        if (this.icon != null) {
            this.icon.requestLayout();
        }
    }
}
