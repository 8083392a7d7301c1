/*
 * Stand-in for the ad network's banner view, which the search page keeps and destroys. The ad
 * network is not rebuilt: this view shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /** Destroys the banner. */
    public void destroy() {
        // Only logs; unlike the SDK's AdView, this destroy releases nothing, since the view never
        // loaded a banner.
        Log.i("AdView", "destroy");
    }
}
