// Stand-in for Google Mobile Ads' AdRequest (the library is not served by any registry).
// No ad network is reachable here; a request carries nothing.
package com.google.android.gms.ads;

/**
 * An ad request, made with {@link Builder}.
 */
public final class AdRequest {

    private AdRequest() {
    }

    /**
     * Builds an {@link AdRequest}.
     */
    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
