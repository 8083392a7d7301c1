/*
 * Holds one shared string constant, the ad click times key.
 */
package com.syrorel.ilauncher;

public class LauncherConstants {
    public static final String AD_CLICK_TIMES_KEY = "ad_click_times";
}
