// Stand-in for the makeup library's GPUImageView (a GL renderer, not served by any registry):
// it shows the bitmap it is given and captures it at any size with a plain Canvas.
package com.cloudream.ishow.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a rendered image, inflatable from XML.
 */
public class GPUImageView extends ImageView {

    private volatile Bitmap image;

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the bitmap. */
    public void setImage(Bitmap bitmap) {
        image = bitmap;
        setImageBitmap(bitmap);
    }

    /**
     * Draws the shown image into a new bitmap of the given size. Safe off the UI thread.
     */
    public Bitmap capture(int width, int height) throws InterruptedException {
        // Instead of reading back a GL render, it scales the stored bitmap with a plain Canvas and
        // never waits, so InterruptedException is never thrown here.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(image, null, new Rect(0, 0, width, height),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
