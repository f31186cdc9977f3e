// Stand-in for dlib-android's FaceDet (a native face detector, not served by any registry).
// It computes from the picture: the face is the largest 4-connected region of skin-coloured
// pixels, and its 68 landmarks are a fixed 68-point layout fitted into that region's box.
package com.tzutalin.dlib;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds a face in a bitmap.
 */
public class FaceDet {

    /** The picture is scanned at most this many pixels along its longest side. */
    private static final int SCAN_SIZE = 160;

    /** A region smaller than this share of the scanned area is no face. */
    private static final float MIN_FACE_AREA = 0.015f;

    /**
     * The 68 landmarks as x, y pairs in 0..1 of the face box: jaw 0-16 (from the left edge at eye
     * height round the chin to the right edge), brows 17-21 and 22-26, nose bridge 27-30 and
     * base 31-35, eyes 36-41 (image left) and 42-47 (each from its left corner along the upper lid
     * and back along the lower one), outer lip 48-59 and inner lip 60-67 (from the left corner,
     * upper lip first).
     */
    private static final float[] LAYOUT = {
            // jaw 0-16
            0.000f, 0.380f, 0.010f, 0.501f, 0.038f, 0.617f, 0.084f, 0.724f, 0.146f, 0.818f,
            0.222f, 0.896f, 0.309f, 0.953f, 0.402f, 0.988f, 0.500f, 1.000f, 0.598f, 0.988f,
            0.691f, 0.953f, 0.778f, 0.896f, 0.854f, 0.818f, 0.916f, 0.724f, 0.962f, 0.617f,
            0.990f, 0.501f, 1.000f, 0.380f,
            // brows 17-21, 22-26
            0.120f, 0.300f, 0.190f, 0.260f, 0.270f, 0.250f, 0.350f, 0.260f, 0.430f, 0.280f,
            0.570f, 0.280f, 0.650f, 0.260f, 0.730f, 0.250f, 0.810f, 0.260f, 0.880f, 0.300f,
            // nose bridge 27-30, base 31-35
            0.500f, 0.370f, 0.500f, 0.450f, 0.500f, 0.520f, 0.500f, 0.600f,
            0.410f, 0.640f, 0.450f, 0.655f, 0.500f, 0.665f, 0.550f, 0.655f, 0.590f, 0.640f,
            // eyes 36-41, 42-47
            0.190f, 0.385f, 0.240f, 0.360f, 0.300f, 0.360f, 0.360f, 0.390f, 0.300f, 0.405f,
            0.240f, 0.405f,
            0.640f, 0.390f, 0.700f, 0.360f, 0.760f, 0.360f, 0.810f, 0.385f, 0.760f, 0.405f,
            0.700f, 0.405f,
            // outer lip 48-59
            0.350f, 0.780f, 0.400f, 0.745f, 0.450f, 0.730f, 0.500f, 0.740f, 0.550f, 0.730f,
            0.600f, 0.745f, 0.650f, 0.780f, 0.600f, 0.820f, 0.550f, 0.835f, 0.500f, 0.840f,
            0.450f, 0.835f, 0.400f, 0.820f,
            // inner lip 60-67
            0.370f, 0.780f, 0.450f, 0.765f, 0.500f, 0.770f, 0.550f, 0.765f, 0.630f, 0.780f,
            0.550f, 0.795f, 0.500f, 0.800f, 0.450f, 0.795f,
    };

    /**
     * @param modelPath the landmark model file; taken but not read, since the layout is fixed
     */
    public FaceDet(String modelPath) {
    }

    /**
     * Looks for a face in the bitmap.
     *
     * @return one face, or an empty list when no large enough skin region is found
     */
    public List<VisionDetRet> detect(Bitmap bitmap) {
        // Unlike dlib-android's detector, which returns every face it finds, this returns at most
        // one: the largest skin region.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Ceiling division keeps the grid's longest side at most SCAN_SIZE: a 640x480 bitmap gives
        // step 4 and a 160x120 grid.
        int step = (Math.max(width, height) + SCAN_SIZE - 1) / SCAN_SIZE;
        int scanW = (width + step - 1) / step;
        int scanH = (height + step - 1) / step;

        // Skin mask of the scanned grid, read one picture row at a time.
        boolean[] skin = new boolean[scanW * scanH];
        int[] row = new int[width];
        for (int sy = 0; sy < scanH; sy++) {
            bitmap.getPixels(row, 0, width, 0, sy * step, width, 1);
            for (int sx = 0; sx < scanW; sx++) {
                int color = row[sx * step];
                int r = (color >> 16) & 0xff;
                int g = (color >> 8) & 0xff;
                int b = color & 0xff;
                // Only each block's top-left pixel is tested; grey pixels have r equal to g, so a
                // greyscale picture never finds a face.
                skin[sy * scanW + sx] = r > 95 && g > 40 && b > 20 && r - g > 15 && r > b;
            }
        }

        // Largest 4-connected region: its size and box in grid cells.
        int[] queue = new int[scanW * scanH];
        boolean[] seen = new boolean[scanW * scanH];
        int bestSize = 0;
        int bestMinX = 0, bestMinY = 0, bestMaxX = 0, bestMaxY = 0;
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || seen[start]) {
                continue;
            }
            int head = 0, tail = 0;
            queue[tail++] = start;
            seen[start] = true;
            int minX = scanW, minY = scanH, maxX = -1, maxY = -1;
            while (head < tail) {
                int cell = queue[head++];
                int x = cell % scanW;
                int y = cell / scanW;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                if (x > 0 && skin[cell - 1] && !seen[cell - 1]) {
                    seen[cell - 1] = true;
                    queue[tail++] = cell - 1;
                }
                if (x < scanW - 1 && skin[cell + 1] && !seen[cell + 1]) {
                    seen[cell + 1] = true;
                    queue[tail++] = cell + 1;
                }
                if (y > 0 && skin[cell - scanW] && !seen[cell - scanW]) {
                    seen[cell - scanW] = true;
                    queue[tail++] = cell - scanW;
                }
                if (y < scanH - 1 && skin[cell + scanW] && !seen[cell + scanW]) {
                    seen[cell + scanW] = true;
                    queue[tail++] = cell + scanW;
                }
            }
            // tail is the region's size, since each cell is enqueued once; on a tie the earlier
            // region is kept.
            if (tail > bestSize) {
                bestSize = tail;
                bestMinX = minX;
                bestMinY = minY;
                bestMaxX = maxX;
                bestMaxY = maxY;
            }
        }
        // A 160x120 grid needs at least 288 cells.
        if (bestSize < MIN_FACE_AREA * scanW * scanH) {
            return Collections.emptyList();
        }

        // The region's box back in the bitmap's pixels, and the layout fitted into it.
        int left = bestMinX * step;
        int top = bestMinY * step;
        int right = Math.min(width, (bestMaxX + 1) * step);
        int bottom = Math.min(height, (bestMaxY + 1) * step);
        ArrayList<Point> landmarks = new ArrayList<Point>(LAYOUT.length / 2);
        for (int i = 0; i < LAYOUT.length; i += 2) {
            // In a box from x 100 to 300, landmark 8 at (0.5, 1.0) lands at x 200 on the bottom
            // edge.
            landmarks.add(new Point(
                    left + Math.round(LAYOUT[i] * (right - left)),
                    top + Math.round(LAYOUT[i + 1] * (bottom - top))));
        }
        List<VisionDetRet> faces = new ArrayList<VisionDetRet>(1);
        faces.add(new VisionDetRet(left, top, right, bottom, landmarks));
        return faces;
    }
}
