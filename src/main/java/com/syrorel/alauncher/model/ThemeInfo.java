/*
 * Plain holder for one style, filled through the constructor. shapeResId is a drawable resource
 * drawn under the icon.
 */
package com.syrorel.alauncher.model;

/**
 * An icon style: the id stored in the settings, the name shown, and the shape icons are drawn on.
 */
public class ThemeInfo {
    public String id;
    public String name;
    public int shapeResId;

    public ThemeInfo(String id, String name, int shapeResId) {
        this.id = id;
        this.name = name;
        this.shapeResId = shapeResId;
    }
}
