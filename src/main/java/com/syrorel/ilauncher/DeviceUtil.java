/*
 * Decides from the running API level whether Android supplies its own home-app chooser.
 */
package com.syrorel.ilauncher;

import android.os.Build;

public class DeviceUtil {
    /**
     * The system offers its own home chooser from API 21 on; below that the launcher shows one.
     */
    public static boolean hasSystemHomeChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
