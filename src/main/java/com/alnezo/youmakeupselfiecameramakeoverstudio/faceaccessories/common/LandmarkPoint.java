/*
 * getPoint returns the stored PointF itself, so a caller that changes it moves the landmark for
 * every holder, including FaceLandmarkGroups' lists.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.faceaccessories.common;

import android.graphics.PointF;

/**
 * One face landmark: its position in the picture. The landmark's number in the 68-point layout
 * is its position in the detector's list, which is how FaceLandmarkGroups finds it, so the number
 * passed in is not kept.
 */
public class LandmarkPoint {
    private final PointF point;

    public LandmarkPoint(PointF point, int index) {
        this.point = point;
    }

    public PointF getPoint() {
        return point;
    }
}
