/*
 * Maps each effect number to a label and an icon drawable, held in two arrays of the same order.
 */
package com.syrorel.alauncher.model;

import com.phoneX.launcher.iOS11launcher.R;

/**
 * The page-turn effects. Each EFFECT_ constant is the position of its label and icon.
 */
public class ScreenEffects {
    public static final int EFFECT_DEFAULT = 0;
    public static final int EFFECT_CUBE = 1;
    public static final int EFFECT_PUSH = 2;
    public static final int EFFECT_ROTATE = 3;
    public static final int EFFECT_SCALE = 4;
    public static final int EFFECT_WINDMILL = 5;

    /**
     * Both arrays must keep the order of the EFFECT_ numbers. getLabel with a number outside 0 to
     * 5 throws.
     */
    private static final String[] LABELS = { "Default", "Cube", "Push", "Rotate", "Scale", "Windmill" };
    private static final int[] ICONS = { R.drawable.effect_default, R.drawable.effect_cube, R.drawable.effect_push,
            R.drawable.effect_rotate, R.drawable.effect_scale, R.drawable.effect_windmill };

    /**
     * Returns the array itself, so a caller writing into it changes what every later call sees.
     */
    public static String[] getLabels() {
        return LABELS;
    }

    public static String getLabel(int effect) {
        return LABELS[effect];
    }

    public static int[] getIcons() {
        return ICONS;
    }
}
