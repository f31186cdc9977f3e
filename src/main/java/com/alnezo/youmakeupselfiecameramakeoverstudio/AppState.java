/*
 * Static fields that one screen writes and a later screen reads; they last as long as the process
 * and start out null.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Values handed from one screen to the next: the image picked on the home screen, the
 * accessories editor's screenshot and the path it last saved to.
 */
public class AppState {
    public static Uri selectedUri;
    public static Bitmap screenshot;
    public static String lastSavedPath;
}
