// Stand-in for the makeup library's Makeup class (not served by any registry); only the blush
// shape enum is used. Its library names are not known, so the shrunk name a_2 is kept.
package com.cloudream.ishow.algorithm;

/**
 * Makeup settings.
 */
public final class Makeup {

    private Makeup() {
    }

    /** Blush shapes. */
    public enum a_2 {
        DISK
    }
}
