/*
 * An ImageView with the code and layout XML constructors and no added behaviour. The icon lists
 * set their bitmaps on it.
 */
package com.syrorel.alauncher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SafeImageView extends ImageView {
    public SafeImageView(Context context) {
        super(context);
    }

    public SafeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
