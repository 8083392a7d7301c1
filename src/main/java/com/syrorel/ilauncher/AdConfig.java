/*
 * Answers whether ads are shown from one int setting. With nothing stored, the default 0 means ads
 * are on.
 */
package com.syrorel.ilauncher;

import android.content.Context;

import com.syrorel.alauncher.model.SettingsStore;

public class AdConfig {
    /**
     * Ads show while the stored ad setting is 0, the first option of the settings screen.
     */
    public static boolean isAdEnabled(Context context) {
        return SettingsStore.getInt(context, Constants.KEY_AD_SETTING, 0) == 0;
    }
}
