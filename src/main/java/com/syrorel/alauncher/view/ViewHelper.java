/*
 * Holds one static helper that ties DisplayUtil's icon size to AppIconLoader's icons.
 */
package com.syrorel.alauncher.view;

import com.syrorel.alauncher.model.AppIconLoader;
import com.syrorel.ilauncher.DisplayUtil;

public class ViewHelper {
    /**
     * Drops the kept icon size, so the next icon reads the icon size setting again; when that size
     * changed, drops the icons made at the old one, so they are drawn again.
     */
    public static void reset() {
        int oldWidth = DisplayUtil.getIconWidth();
        DisplayUtil.forgetIconSize();
        // Only the width is read before and after. Equal widths keep the stored icons.
        if (DisplayUtil.getIconWidth() != oldWidth) {
            AppIconLoader.getInstance().clearIcons();
        }
    }
}
