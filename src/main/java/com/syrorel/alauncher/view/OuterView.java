/*
 * A FrameLayout with only the code and layout XML constructors. It adds no behaviour of its own.
 */
package com.syrorel.alauncher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class OuterView extends FrameLayout {
    public OuterView(Context context) {
        super(context);
    }

    public OuterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
