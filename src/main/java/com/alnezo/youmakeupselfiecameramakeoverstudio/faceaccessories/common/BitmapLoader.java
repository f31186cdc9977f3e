/*
 * Scales in two stages. A bounds-only decode first rejects unreadable files. Power-of-two
 * subsampling then cuts memory while keeping the width at or above maxWidth. Finally a filtered
 * Canvas draw brings the result to exactly maxWidth.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.faceaccessories.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.IOException;

/**
 * Decodes a picture file for the accessories editor, scaled to a given width.
 */
public class BitmapLoader {

    /**
     * Returns the picture at path scaled to maxWidth pixels wide, keeping its aspect ratio, as a
     * mutable ARGB_8888 bitmap. Throws IOException when the file cannot be decoded.
     */
    public Bitmap loadBitmap(String path, int maxWidth) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Cannot decode " + path);
        }

        // Subsample large pictures while they stay at least maxWidth wide.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // With outWidth 4000 and maxWidth 720, halving gives 2000 and 1000, which stay at or above
        // 720, but 500 does not, so inSampleSize ends at 4. A picture narrower than maxWidth keeps
        // 1 and is enlarged by the draw below.
        while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth) {
            options.inSampleSize *= 2;
        }
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            throw new IOException("Cannot decode " + path);
        }

        // Uses the decoded size rather than the bounds, so the decoder's rounding cannot skew the
        // ratio. For example, 1000 x 750 gives 750 * 720 / 1000 = 540 rows; max keeps at least one
        // row for very wide pictures.
        int height = Math.max(1, Math.round((float) decoded.getHeight() * maxWidth / decoded.getWidth()));
        Bitmap result = Bitmap.createBitmap(maxWidth, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(decoded, null, new Rect(0, 0, maxWidth, height),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        // Only result is returned, so the intermediate bitmap's memory is freed at once.
        decoded.recycle();
        return result;
    }
}
