/*
 * Stand-in for the ad network's banner loader. The ad network is not rebuilt: it loads no ad and
 * only logs the request.
 */
package com.syrorel.alauncher.model;

import android.content.Context;
import android.util.Log;

public class BannerAdManager {
    private static final BannerAdManager instance = new BannerAdManager();

    public static BannerAdManager getInstance() {
        return instance;
    }

    public void load(Context context, String placementId) {
        Log.i("BannerAdManager", "load " + placementId + ": no ad network here");
    }
}
