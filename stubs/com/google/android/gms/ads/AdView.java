// Stand-in for Google Mobile Ads' AdView banner (the library is not served by any registry).
// No ad network is reachable, so no banner ever fills and the view stays empty (no size, nothing drawn).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner ad view, inflatable from XML, that never shows an ad.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    /**
     * Unlike the real AdView, the ads:adSize and ads:adUnitId layout attributes are not read.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asks for a banner; with no network nothing fills, so the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
