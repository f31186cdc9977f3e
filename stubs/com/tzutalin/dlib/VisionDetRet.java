// Stand-in for dlib-android's VisionDetRet (the native library is not served by any registry):
// one detected face, its box and its 68 landmarks.
package com.tzutalin.dlib;

import android.graphics.Point;

import java.util.ArrayList;

/**
 * A face found by {@link FaceDet}: its box in the bitmap's pixels and its landmarks.
 */
public final class VisionDetRet {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final ArrayList<Point> landmarks;

    /**
     * Unlike dlib-android's VisionDetRet, no label or confidence is kept or reported.
     */
    VisionDetRet(int left, int top, int right, int bottom, ArrayList<Point> landmarks) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.landmarks = landmarks;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    /** The 68 landmarks in the usual 68-point order. */
    public ArrayList<Point> getFaceLandmarks() {
        return landmarks;
    }
}
