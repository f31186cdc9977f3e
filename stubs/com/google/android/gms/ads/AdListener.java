// Stand-in for Google Mobile Ads' AdListener (the library is not served by any registry).
package com.google.android.gms.ads;

/**
 * Receives ad events. No ad ever fills here, so no event is ever sent.
 */
public abstract class AdListener {

    /** Called when a shown ad is closed. */
    public void onAdClosed() {
    }
}
