/*
 * Static, package-visible settings for the exit screen, plus one public field that is filled at
 * run time. The effect list pairs each mode's label with a sample drawable in a fixed order.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui;

import android.graphics.Typeface;

import com.alnezo.youmakeupselfiecameramakeoverstudio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain settings of the exit screen: its font, the store links, the share text and the effects
 * it lists.
 */
public class AppConfig {
    /** Set by Exit_Activity from {@link #fontName}. */
    public static Typeface typeface;
    static String fontName = "font3.ttf";
    static String appUrl =
            "https://play.google.com/store/apps/details?id=com.alnezo.youmakeupselfiecameramakeoverstudio";
    /** Followed directly by {@link #appUrl}, hence the trailing space. */
    static String shareText = "Try this makeup camera app: ";
    static String moreAppsUrl = "https://play.google.com/store/search?q=photo%20editor&c=apps";

    /**
     * The editor's modes, each with a sample picture.
     */
    static List<EffectItem> getEffectItems() {
        // A new list is built on each call, so a caller can change its own copy without affecting
        // others.
        List<EffectItem> items = new ArrayList<>();
        items.add(new EffectItem("Beautify", R.drawable.samplemodel1));
        items.add(new EffectItem("Lipstick", R.drawable.samplemodel2));
        items.add(new EffectItem("Blush", R.drawable.samplemodel3));
        items.add(new EffectItem("Iris", R.drawable.samplemodel4));
        items.add(new EffectItem("Brows", R.drawable.samplemodel5));
        items.add(new EffectItem("Eyelash", R.drawable.samplemodel6));
        return items;
    }
}
