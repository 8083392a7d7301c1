/*
 * An ImageView with only the two constructors used from code and from layout XML. It adds no
 * behaviour.
 */
package com.syrorel.alauncher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdIcon extends ImageView {
    public AdIcon(Context context) {
        super(context);
    }

    public AdIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
