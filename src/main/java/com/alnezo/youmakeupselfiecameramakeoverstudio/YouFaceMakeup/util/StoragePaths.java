/*
 * Process-wide singleton that turns StickerConstants.outputDirectory into the save folder's path,
 * creating the folder on each call if it is missing.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util;

import android.content.Context;

import com.alnezo.youmakeupselfiecameramakeoverstudio.faceaccessories.common.StickerConstants;

import java.io.File;

/**
 * Where the app saves its creations.
 */
public class StoragePaths {
    private static StoragePaths instance;

    public static StoragePaths getInstance() {
        if (instance == null) {
            instance = new StoragePaths();
        }
        return instance;
    }

    /**
     * The save folder (StickerConstants.outputDirectory without its trailing '/'), created when
     * missing.
     */
    public String getSavePath(Context context) {
        File folder = new File(StickerConstants.outputDirectory);
        // mkdirs also creates any missing parent folders, so a file from ImageManager.generatePath
        // lands in a folder that is already in place.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }
}
