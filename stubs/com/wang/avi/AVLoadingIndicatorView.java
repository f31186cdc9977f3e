// Stand-in for the AVLoadingIndicatorView library (not served by any registry): a plain
// indeterminate progress spinner. The screens show and hide it and read its visibility as a busy flag.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A busy indicator, inflatable from XML.
 */
public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    /**
     * indicatorName and indicatorColor go unread here; the library draws the named indicator in
     * that colour.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
