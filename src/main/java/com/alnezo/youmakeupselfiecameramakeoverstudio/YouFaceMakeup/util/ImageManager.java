/*
 * Process-wide singleton for image files. getImagePathFromResult turns the picker's result into a
 * readable path: a file uri's own path, or a copy into the cache folder. decodeFile and loadBitmap
 * turn files and resources into mutable ARGB_8888 bitmaps. saveBitmap writes JPEG at quality 95 to
 * a path, such as one from generatePath. addToGallery, removeFromMediaStore and deleteImage keep
 * the media store and the folder matching. Failures give null or are ignored; no method throws a
 * checked exception.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads, writes and deletes image files, and keeps the media store in step with the save folder.
 */
public class ImageManager {
    private static final int JPEG_QUALITY = 95;

    private static ImageManager instance;

    public static ImageManager getInstance() {
        if (instance == null) {
            instance = new ImageManager();
        }
        return instance;
    }

    /**
     * Copies the content behind the uri to a new file with the given extension in the app's cache
     * folder. Returns the file's path, or null when the content cannot be read.
     */
    public String copyImageToFile(Context context, Uri uri, String ext) {
        File file = null;
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            // A null stream returns before any file is created, so nothing needs cleaning up.
            if (in == null) {
                return null;
            }
            // createTempFile adds a unique part between the prefix and ext, so repeated copies
            // never overwrite each other.
            file = File.createTempFile("image", ext, context.getCacheDir());
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    // Copies in 8 KB chunks. read returns -1 at the end of the stream and may
                    // return fewer bytes than the buffer holds, so only count bytes are written
                    // each time.
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // A failure after the file was created removes the partly written copy before
            // returning null.
            if (file != null) {
                file.delete();
            }
            return null;
        }
    }

    /**
     * A readable file path for the image the picker returned: a file uri's own path, or a copy
     * of any other uri's content.
     */
    public String getImagePathFromResult(Activity activity, Intent data) {
        Uri uri = data.getData();
        // A file uri already names a readable path. Other schemes, such as content, have no usable
        // path, so their content is copied to a .jpg file in the cache.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        return copyImageToFile(activity, uri, ".jpg");
    }

    /**
     * Decodes the file, halving its size until it fits in maxW by maxH, as a mutable ARGB_8888
     * bitmap (null when the file is no image).
     */
    public Bitmap decodeFile(String path, int maxW, int maxH) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Sizes use integer division. For a 4000 x 3000 picture with maxW 1080 and maxH 1920,
        // widths 4000/1 and 4000/2 = 2000 are both over 1080; then 4000/4 = 1000 and 3000/4 = 750
        // fit, so sampleSize is 4. When the bounds decode fails, outWidth and outHeight are -1, so
        // the loop stops at 1 and the second decode returns null.
        while (options.outWidth / sampleSize > maxW || options.outHeight / sampleSize > maxH) {
            sampleSize *= 2;
        }
        // Fresh options are needed, because the first set has inJustDecodeBounds true and would
        // make this decode return no bitmap either.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inMutable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes a bundled image as a mutable ARGB_8888 bitmap.
     */
    public Bitmap loadBitmap(Resources resources, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    /**
     * Writes the bitmap as a JPEG to path. Returns the path, or null when the file cannot be
     * written.
     */
    public String saveBitmap(Bitmap bitmap, String path) {
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            } finally {
                out.close();
            }
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A new file name in the save folder, named after the current time.
     */
    public File generatePath(Context context) {
        return new File(StoragePaths.getInstance().getSavePath(context),
                "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Asks the media scanner to add the file, so other apps' galleries show it.
     */
    public void addToGallery(Context context, String path) {
        // The callback is null: the scan runs in the background and nothing is told when it
        // finishes.
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"},
                null);
    }

    /**
     * Deletes the file's row from the media store.
     */
    public void removeFromMediaStore(ContentResolver resolver, File file) {
        // Matches rows whose DATA column equals the file's absolute path, passed as a selection
        // argument.
        resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + " = ?", new String[]{file.getAbsolutePath()});
    }

    public void deleteImage(String path) {
        new File(path).delete();
    }
}
