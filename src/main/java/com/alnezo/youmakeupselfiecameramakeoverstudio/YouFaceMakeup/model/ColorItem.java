/*
 * Holds one swatch value and a flag saying how to read it; both fields are public and mutable.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.model;

/**
 * One choice in a makeup list: an opaque colour, or a style number when {@link #style} is set.
 * A value of 0 is the "none" choice.
 */
public class ColorItem {
    public int value;
    public boolean style;

    public ColorItem(int value, boolean style) {
        this.value = value;
        this.style = style;
    }
}
