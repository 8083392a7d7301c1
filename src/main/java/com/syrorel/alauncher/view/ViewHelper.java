package com.syrorel.alauncher.view;

import com.syrorel.ilauncher.DisplayUtil;

public class ViewHelper {
    /**
     * Drops the kept icon size, so the next icon reads the icon size setting again.
     */
    public static void reset() {
        DisplayUtil.forgetIconSize();
    }
}
