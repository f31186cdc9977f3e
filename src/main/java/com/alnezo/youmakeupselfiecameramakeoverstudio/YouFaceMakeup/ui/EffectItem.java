/*
 * Immutable pair read directly by EffectAdapter; imageResId is a drawable resource id for
 * setImageResource.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui;

/**
 * One effect of the exit screen's grid: its name and picture.
 */
public class EffectItem {
    final String name;
    final int imageResId;

    public EffectItem(String name, int imageResId) {
        this.name = name;
        this.imageResId = imageResId;
    }
}
