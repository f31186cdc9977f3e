// Stand-in for Google Mobile Ads' InterstitialAd (the library is not served by any registry).
// No ad network is reachable, so a request never fills: isLoaded() stays false and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never fills.
 */
public final class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * Repeat calls overwrite the id here; the real InterstitialAd throws when the unit id is set
     * twice.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Asks for an ad. With no network the request fails at once, so nothing loads and nothing
     * stays pending.
     */
    public void loadAd(AdRequest request) {
    }

    /** Always false: no ad ever fills. */
    public boolean isLoaded() {
        return false;
    }

    /** Always false: a request fails at once. */
    public boolean isLoading() {
        return false;
    }

    /** Shows the ad when one is loaded, which never happens. */
    public void show() {
    }
}
