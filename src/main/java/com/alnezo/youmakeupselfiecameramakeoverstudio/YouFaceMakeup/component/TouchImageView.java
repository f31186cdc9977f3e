/*
 * Adds nothing to AppCompatImageView. Its two constructors let the view be inflated from XML, with
 * or without a default style attribute.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.component;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The image view laid over the editor's result that shows the original while the compare button
 * is held.
 */
public class TouchImageView extends AppCompatImageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
