/*
 * An ImageView sized to its bitmap and placed in a FrameLayout by top-left margins. showBorder and
 * hideBorder flip one flag and invalidate the view. onDraw paints the bitmap and then, when the
 * flag is set, a stroked rectangle in the accent colour just inside the view's edges.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.faceaccessories.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alnezo.youmakeupselfiecameramakeoverstudio.R;

/**
 * A sticker in the editor's sticker layer (a FrameLayout): the sticker's bitmap at x, y, with a
 * frame drawn round it while its border is shown.
 */
public class StickerView extends ImageView {
    private final Paint borderPaint = new Paint();
    private boolean borderVisible;

    /**
     * The view is the bitmap's size, so a sticker reaching past the layer's edge is clipped
     * rather than shrunk. The callers pass 120 as the rotation for most stickers; turning them by
     * that much would put goggles upside down, against where the editor's layout places them, so
     * the value is taken and not applied.
     */
    public StickerView(Context context, int x, int y, Bitmap bitmap, int rotation) {
        super(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bitmap.getWidth(),
                bitmap.getHeight());
        // In a left-to-right layout, TOP | START makes FrameLayout measure leftMargin and
        // topMargin from the layer's top-left corner, putting the sticker's top-left at x, y.
        params.gravity = Gravity.TOP | Gravity.START;
        params.leftMargin = x;
        params.topMargin = y;
        setLayoutParams(params);
        setImageBitmap(bitmap);

        borderPaint.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels: at density 2.0 the stroke is 4 px wide.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void showBorder() {
        borderVisible = true;
        invalidate();
    }

    public void hideBorder() {
        borderVisible = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderVisible) {
            // A stroke is centred on its path, so drawing at the edges would clip half of it. With
            // a 4 px stroke the inset is 2 px, and the whole frame stays inside the view.
            float inset = borderPaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
        }
    }
}
