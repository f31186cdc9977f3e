/*
 * Picks landmarks by list position into a fresh list on each call. Callers may change a returned
 * list without touching the stored one, though the LandmarkPoint objects in it are shared. The
 * landmark list and the face box array are held as passed, so faceRect reads the box's current
 * values each time.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.faceaccessories.common;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups of the 68 iBUG face landmarks (jaw 0-16, brows 17-21 and 22-26, nose 27-35, eyes 36-41
 * and 42-47, mouth 48-67; 36-41 and jaw 0 are on the picture's left) that the accessories editor
 * sizes and places its stickers from. Points are taken by list position, so with no face (an
 * empty list) every group throws IndexOutOfBoundsException.
 */
public class FaceLandmarkGroups {
    private final List<LandmarkPoint> landmarks;
    private final int[] faceBox;

    /**
     * @param landmarks the face's landmarks in the 68-point order
     * @param faceBox   the face's box: left, top, right, bottom
     */
    public FaceLandmarkGroups(List<LandmarkPoint> landmarks, int[] faceBox) {
        this.landmarks = landmarks;
        this.faceBox = faceBox;
    }

    /**
     * Beside each temple, mirrored: eye outer corner 36, jaw 0, brow end 17 on the picture's
     * left, then brow end 26, jaw 16, eye outer corner 45 on its right. [0] gives the eye line,
     * [3] the right brow end that pairs with browLandmarks()[0] to find the face's middle.
     */
    public List<LandmarkPoint> templeLandmarks() {
        return pick(36, 0, 17, 26, 16, 45);
    }

    /**
     * Both brows from the picture's left: 17-21, then 22-26. [0] is the left brow's outer end.
     */
    public List<LandmarkPoint> browLandmarks() {
        return pick(17, 18, 19, 20, 21, 22, 23, 24, 25, 26);
    }

    /**
     * The face edge beside the left eye: jaw 3 (near the mouth corner) and jaw 0 (face edge at
     * eye height), so [1] marks the left side of the head and [0] lies below it.
     */
    public List<LandmarkPoint> eyeLandmarks() {
        return pick(3, 0);
    }

    /**
     * The face edge on the right, mirroring eyeLandmarks(): jaw 13, then jaw 16 at eye height.
     */
    public List<LandmarkPoint> cheekLandmarks() {
        return pick(13, 16);
    }

    /**
     * The face box as a rectangle.
     */
    public Rect faceRect() {
        // faceBox needs at least four entries in left, top, right, bottom order, the order Rect
        // takes them.
        return new Rect(faceBox[0], faceBox[1], faceBox[2], faceBox[3]);
    }

    private List<LandmarkPoint> pick(int... indices) {
        List<LandmarkPoint> group = new ArrayList<LandmarkPoint>();
        for (int index : indices) {
            // An index at or past the list's size throws IndexOutOfBoundsException.
            // templeLandmarks reaches index 45, so it needs a list of at least 46 points.
            group.add(landmarks.get(index));
        }
        return group;
    }
}
