/*
 * Builds the five lists of makeup choices from resources in one pass and returns the same arrays
 * on every call. Colour lists are read as colours from a typed array and style lists as plain
 * integers, with each resource entry becoming one ColorItem in the same order.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.model;

import android.content.res.Resources;
import android.content.res.TypedArray;

import com.alnezo.youmakeupselfiecameramakeoverstudio.R;

/**
 * The makeup choices, read once from the arrays in res/values/makeup.xml. Each list starts with
 * the "none" item (value 0).
 */
public class ColorProvider {
    private ColorItem[] lipsticks;
    private ColorItem[] blushes;
    private ColorItem[] brows;
    private ColorItem[] lashes;
    private ColorItem[] irises;

    /**
     * Callers share the returned arrays, so changing an item changes it for every user of this
     * provider.
     */
    public static ColorProvider create(Resources res) {
        ColorProvider provider = new ColorProvider();
        provider.lipsticks = colors(res, R.array.lipstick_colors);
        provider.blushes = colors(res, R.array.blush_colors);
        provider.irises = colors(res, R.array.iris_colors);
        provider.brows = styles(res, R.array.brow_styles);
        provider.lashes = styles(res, R.array.lash_styles);
        return provider;
    }

    private static ColorItem[] colors(Resources res, int arrayId) {
        TypedArray array = res.obtainTypedArray(arrayId);
        ColorItem[] items = new ColorItem[array.length()];
        for (int i = 0; i < items.length; i++) {
            // An undefined entry yields the default 0, which then reads as the none choice.
            items[i] = new ColorItem(array.getColor(i, 0), false);
        }
        // The typed array is recycled once it has been read and must not be used after this.
        array.recycle();
        return items;
    }

    private static ColorItem[] styles(Resources res, int arrayId) {
        int[] values = res.getIntArray(arrayId);
        ColorItem[] items = new ColorItem[values.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = new ColorItem(values[i], true);
        }
        return items;
    }

    public ColorItem[] lipsticks() {
        return lipsticks;
    }

    public ColorItem[] blushes() {
        return blushes;
    }

    public ColorItem[] brows() {
        return brows;
    }

    public ColorItem[] lashes() {
        return lashes;
    }

    public ColorItem[] irises() {
        return irises;
    }
}
