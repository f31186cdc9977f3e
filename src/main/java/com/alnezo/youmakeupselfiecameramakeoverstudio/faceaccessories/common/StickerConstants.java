/*
 * Static sticker tables and paths for the accessories editor. Each set is a pair of drawable
 * resource id arrays: the thumbnails for a picking strip and the stickers themselves, so one
 * position serves both. The fields are static and not final, so a change made anywhere is seen by
 * every reader.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.faceaccessories.common;

import android.os.Environment;

import com.alnezo.youmakeupselfiecameramakeoverstudio.R;

/**
 * The accessories editor's sticker sets, font and save folder. Each thumbnail array lines up
 * index for index with its drawable array.
 */
public class StickerConstants {
    public static int[] gogglesDrawables = {R.drawable.sticker_goggles1, R.drawable.sticker_goggles2};
    public static int[] gogglesThumbs = {R.drawable.thumb_goggles1, R.drawable.thumb_goggles2};
    public static int[] hairDrawables = {R.drawable.sticker_hair1, R.drawable.sticker_hair2};
    public static int[] hairThumbs = {R.drawable.thumb_hair1, R.drawable.thumb_hair2};
    public static int[] hairbandDrawables = {R.drawable.sticker_hairband1, R.drawable.sticker_hairband2};
    public static int[] hairbandThumbs = {R.drawable.thumb_hairband1, R.drawable.thumb_hairband2};
    public static int[] crownDrawables = {R.drawable.sticker_crown1, R.drawable.sticker_crown2};
    public static int[] crownThumbs = {R.drawable.thumb_crown1, R.drawable.thumb_crown2};
    public static int[] necklaceDrawables = {R.drawable.sticker_necklace1, R.drawable.sticker_necklace2};
    public static int[] necklaceThumbs = {R.drawable.thumb_necklace1, R.drawable.thumb_necklace2};
    public static int[] earDrawables = {R.drawable.sticker_ear1, R.drawable.sticker_ear2};
    public static int[] earThumbs = {R.drawable.thumb_ear1, R.drawable.thumb_ear2};

    /** Font of the editor's labels, in assets. */
    public static String fontAssetPath = "font3.ttf";

    /** Where the editor saves its results: the app's save folder, ending with '/'. */
    public static String outputDirectory = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/MakeupCamera/";

    /** Ad unit handed to the result screen (a stand-in: no ad is ever served). */
    public static String nativeAdId = "stand-in-native";
}
