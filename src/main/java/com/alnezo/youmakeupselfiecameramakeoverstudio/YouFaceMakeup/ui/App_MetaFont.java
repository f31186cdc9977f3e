/*
 * Text view that, when built from layout attributes, draws its text in the typeface loaded from
 * the asset font3.ttf; the code-only constructor passes null, so that view keeps the default
 * typeface.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class App_MetaFont extends AppCompatTextView {

    private static final int[] TEXT_ATTRS = {
            android.R.attr.textSize, android.R.attr.text, android.R.attr.textColor
    };

    public App_MetaFont(Context context) {
        super(context);
        applyFont(null);
    }

    public App_MetaFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(attrs);
    }

    public App_MetaFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(attrs);
    }

    private void applyFont(AttributeSet attrs) {

        if (attrs != null) {

            final TypedArray textStyle = getContext().obtainStyledAttributes(attrs, TEXT_ATTRS);
            // The typeface is read from the assets again for every view built from XML, and the
            // styled attributes are recycled after it is set.
            final Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font3.ttf");
            setTypeface(typeface);

            textStyle.recycle();
        }
    }
}
