/*
 * Under Robolectric, which supplies working PointF and Rect, it builds 68 landmarks whose x is
 * their own number and checks three things: each FaceLandmarkGroups group returns exactly the
 * listed landmark numbers in that order, faceRect() turns the four ints into left, top, right and
 * bottom, and with no landmarks every group throws IndexOutOfBoundsException.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.faceaccessories.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The landmark groups the accessories editor sizes and places its stickers from, on the 68-point
 * layout (jaw 0-16, brows 17-26, eyes 36-47).
 */
@RunWith(RobolectricTestRunner.class)
public class FaceLandmarkGroupsTest {

    @Test
    public void groupsTakeTheirPointsOfThe68AndTheRectIsTheBox() {
        List<LandmarkPoint> points = new ArrayList<>();
        for (int i = 0; i < 68; i++) {
            // Only x is read back, through indices(); y is never checked.
            points.add(new LandmarkPoint(new PointF(i, 2 * i), i));
        }
        FaceLandmarkGroups groups = new FaceLandmarkGroups(points, new int[] {10, 20, 110, 150});

        // assertArrayEquals compares position by position, so the right landmarks in another order
        // also fail.
        assertArrayEquals(new int[] {36, 0, 17, 26, 16, 45}, indices(groups.templeLandmarks()));
        assertArrayEquals(new int[] {17, 18, 19, 20, 21, 22, 23, 24, 25, 26}, indices(groups.browLandmarks()));
        assertArrayEquals(new int[] {3, 0}, indices(groups.eyeLandmarks()));
        assertArrayEquals(new int[] {13, 16}, indices(groups.cheekLandmarks()));
        assertEquals(new Rect(10, 20, 110, 150), groups.faceRect());
    }

    @Test
    public void noFaceMakesEveryGroupThrowIndexOutOfBounds() {
        FaceLandmarkGroups groups = new FaceLandmarkGroups(new ArrayList<LandmarkPoint>(), new int[4]);
        ThrowingRunnable[] calls = {groups::templeLandmarks, groups::browLandmarks,
                groups::eyeLandmarks, groups::cheekLandmarks};
        for (ThrowingRunnable call : calls) {
            // Each group is checked on its own, so one that returns an empty list instead of
            // throwing fails the test.
            assertThrows(IndexOutOfBoundsException.class, call);
        }
    }

    /** Each point's landmark number, read back from its x. */
    private static int[] indices(List<LandmarkPoint> group) {
        int[] result = new int[group.size()];
        for (int i = 0; i < result.length; i++) {
            // The cast is exact because every x was set to a whole i.
            result[i] = (int) group.get(i).getPoint().x;
        }
        return result;
    }
}
