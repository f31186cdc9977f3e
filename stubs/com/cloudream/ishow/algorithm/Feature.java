// Stand-in for the makeup library's native face-landmark finder (not served by any registry).
// The finding is done by the FaceDet stand-in; this returns the first face's 68 landmarks.
package com.cloudream.ishow.algorithm;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import com.tzutalin.dlib.FaceDet;
import com.tzutalin.dlib.VisionDetRet;

import java.util.List;

/**
 * Face landmarks for the makeup engine.
 */
public final class Feature {

    private Feature() {
    }

    /**
     * Finds the face in the bitmap.
     *
     * @param activity  the calling screen
     * @param bitmap    the picture to search
     * @param imagePath where the picture came from
     * @return the first face's 68 landmarks, or an empty array when no face is found
     */
    public static PointF[] detectLandmarks(Activity activity, Bitmap bitmap, String imagePath) {
        // FaceDet reads no model file, so none is given.
        List<VisionDetRet> faces = new FaceDet(null).detect(bitmap);
        if (faces.isEmpty()) {
            return new PointF[0];
        }
        List<Point> landmarks = faces.get(0).getFaceLandmarks();
        PointF[] points = new PointF[landmarks.size()];
        for (int i = 0; i < points.length; i++) {
            points[i] = new PointF(landmarks.get(i));
        }
        return points;
    }
}
