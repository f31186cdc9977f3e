// Stand-in for the makeup library's Makeup class (not served by any registry); only the blush
// shape enum is used.
package com.cloudream.ishow.algorithm;

/**
 * Makeup settings.
 */
public final class Makeup {

    private Makeup() {
    }

    /** Blush shapes. */
    public enum BlushShape {
        DISK
    }
}
