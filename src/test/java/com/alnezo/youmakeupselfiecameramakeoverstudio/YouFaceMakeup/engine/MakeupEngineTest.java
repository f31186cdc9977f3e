/*
 * Draws one synthetic face per test in the @Before step, runs Feature.detectLandmarks on it and
 * keeps the 68 points in p. Each test drives MakeupEngine by setting its public fields, calling
 * apply and reading getResult. Results are compared with the source through per-pixel colour
 * distance, sameAs, or averages over a skin patch. The helpers derive every point and box from p,
 * so the checks follow wherever the detector placed the landmarks rather than fixed coordinates.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;

import com.cloudream.ishow.algorithm.Feature;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The engine's rules on a drawn face (a noisy skin oval on blue) with the 68 landmarks that
 * Feature.detectLandmarks finds on it: each layer lands on its landmarks, value or alpha 0 paints
 * nothing, smoothing calms the skin and beauty brightens it, effectShown follows the brow and eye
 * points.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeupEngineTest {
    /**
     * pixels, variation and the index arithmetic all assume a W x H bitmap, so engine results must
     * keep the source size.
     */
    private static final int W = 300, H = 400;

    private Activity activity;
    private Bitmap face;
    private int[] facePixels;
    private PointF[] p;

    @Before
    public void drawFace() {
        activity = Robolectric.buildActivity(Activity.class).get();
        facePixels = new int[W * H];
        // The fixed seed makes the noise, and with it the detected landmarks, the same on every
        // run.
        Random noise = new Random(7);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // dx and dy scale the position onto an ellipse with semi-axes 90 and 120 centred
                // at 150,200. A sum above 1 lies outside it: x=250, y=200 gives dx≈1.11, so that
                // pixel is background.
                float dx = (x - 150) / 90f, dy = (y - 200) / 120f;
                // Each skin channel gets 0 to 24 added to its base, which is the grain the
                // smoothing test expects to shrink.
                facePixels[y * W + x] = dx * dx + dy * dy > 1 ? 0xFF4A70C0 : Color.rgb(
                        210 + noise.nextInt(25), 160 + noise.nextInt(25), 130 + noise.nextInt(25));
            }
        }
        face = Bitmap.createBitmap(facePixels, W, H, Bitmap.Config.ARGB_8888);
        p = Feature.detectLandmarks(activity, face, null);
        // Every helper indexes p up to point 67, so a detector returning another count fails here
        // instead of with an index error.
        assertEquals(68, p.length);
    }

    @Test
    public void eachLayerPaintsOnItsLandmarksAndNotFarOutside() {
        // Each layer lists one or more landmark groups. A group's bounding box, widened by margin,
        // is the only place that layer may change pixels.
        int[][][] regions = {
                {range(48, 59)},                                 // lips
                {{1, 3, 31, 41, 48}, {15, 13, 35, 46, 54}},      // cheeks: jaw, nose wing, eye, mouth corner
                {range(17, 21), range(22, 26)},                  // brows
                {range(36, 41), range(42, 47)},                  // lashes
                {range(36, 41), range(42, 47)},                  // irises
        };
        // These are points that must change, for example the lip midpoints between an outer and an
        // inner lip point.
        PointF[][] onLayer = {
                {mid(57, 66), mid(51, 62)},
                {centre(1, 3, 31, 41, 48), centre(15, 13, 35, 46, 54)},
                {p[19], p[24]},
                {p[37], p[44]},
                {centre(36, 37, 38, 39, 40, 41), centre(42, 43, 44, 45, 46, 47)},
        };
        // These are points that must stay identical. The empty iris entry checks none.
        PointF[][] bare = { // the open mouth, the nose between the cheeks, brow-to-eye gap, lower lids
                {mid(62, 66)}, {p[30]}, {mid(19, 37), mid(24, 44)}, {p[40], p[46]}, {},
        };
        // margin is a twelfth of the span from jaw point 0 to 16, so a 180 px span gives 15 px.
        int margin = Math.round((p[16].x - p[0].x) / 12);
        for (int layer = 0; layer < regions.length; layer++) {
            // A fresh engine per layer turns on one layer at a time while the others keep their
            // defaults.
            MakeupEngine engine = new MakeupEngine(activity, face, p);
            // A layer is switched on by a nonzero value and alpha, and the iris here by its value
            // alone.
            if (layer == 0) { engine.lipstickIndex = Color.RED; engine.lipstickAlpha = 255; }
            if (layer == 1) { engine.blushIndex = Color.RED; engine.blushAlpha = 1; }
            if (layer == 2) { engine.browIndex = 4; engine.browColor = Color.BLACK; engine.browAlpha = 1; }
            if (layer == 3) { engine.lashIndex = 4; engine.lashColor = Color.BLACK; engine.lashAlpha = 1; }
            if (layer == 4) engine.irisIndex = Color.BLUE;
            engine.apply();
            Bitmap out = engine.getResult();
            for (PointF at : onLayer[layer]) {
                // dist sums the absolute RGB differences, so more than 40 means a visible change
                // rather than noise-level rounding.
                assertTrue("layer " + layer + " missing at " + at, dist(pixel(out, at), pixel(face, at)) > 40);
            }
            for (PointF at : bare[layer]) {
                assertEquals("layer " + layer + " at " + at, pixel(face, at), pixel(out, at));
            }
            Rect[] allowed = new Rect[regions[layer].length];
            for (int r = 0; r < allowed.length; r++) {
                allowed[r] = box(regions[layer][r]);
                allowed[r].inset(-margin, -margin);
            }
            int[] got = pixels(out);
            for (int i = 0; i < got.length; i++) {
                // A pixel passes if it is unchanged or inside any widened box. Index i maps to x =
                // i % W and y = i / W, so i=601 gives (1,2).
                boolean inside = got[i] == facePixels[i];
                for (Rect r : allowed) inside |= r.contains(i % W, i / W);
                assertTrue("layer " + layer + " painted at " + i % W + "," + i / W, inside);
            }
        }
    }

    @Test
    public void valueOrAlphaZeroLeavesThePixels() {
        // Nonzero alphas with zero values must paint nothing. The second half sets the values with
        // zero alphas, which must also paint nothing.
        MakeupEngine engine = new MakeupEngine(activity, face, p);
        engine.lipstickAlpha = 255;
        engine.blushAlpha = engine.browAlpha = engine.lashAlpha = 1;
        engine.browColor = engine.lashColor = Color.BLACK;
        engine.apply();
        assertTrue("values 0 painted", engine.getResult().sameAs(face));

        engine.lipstickIndex = engine.blushIndex = Color.RED;
        engine.browIndex = engine.lashIndex = 3;
        engine.lipstickAlpha = 0;
        engine.blushAlpha = engine.browAlpha = engine.lashAlpha = 0;
        engine.apply();
        assertTrue("alphas 0 painted", engine.getResult().sameAs(face));
    }

    @Test
    public void smoothingCalmsTheSkinAndBeautyBrightensIt() {
        MakeupEngine engine = new MakeupEngine(activity, face, p);
        engine.setSmooth(0);
        engine.apply();
        assertTrue("smooth 0 changed the face", engine.getResult().sameAs(face));

        float before = variation(face);
        engine.setSmooth(150);
        engine.apply();
        float at150 = variation(engine.getResult());
        engine.setSmooth(600);
        engine.apply();
        float at600 = variation(engine.getResult());
        // Smoothing at 150 must cut the variation by at least 20%, and 600 must cut it further.
        assertTrue(before + " -> " + at150, at150 < before * 0.8f);
        assertTrue(at150 + " -> " + at600, at600 < at150);
        // The corner pixel is blue background outside the oval, so skin work must leave it
        // untouched.
        assertEquals(facePixels[0], engine.getResult().getPixel(0, 0));

        engine.beautyEnabled = true;
        engine.setSmooth(0);
        engine.apply();
        Bitmap bright = engine.getResult();
        // brightness is the mean RGB distance from black, so +30 is a gain summed over channels,
        // for example 10 on each.
        assertTrue("beauty did not brighten", brightness(bright) > brightness(face) + 30);
        assertEquals(facePixels[0], bright.getPixel(0, 0));
    }

    @Test
    public void effectShownOnlyWhenBothBrowsLieAboveTheEyes() {
        // On the drawn face the effect shows. Moving points 22 to 26 to 5 px below point 47 turns
        // it off, so one low brow is enough.
        assertTrue(new MakeupEngine(activity, face, p).effectShown);
        PointF[] low = p.clone();
        for (int i = 22; i <= 26; i++) low[i] = new PointF(p[i].x, p[47].y + 5);
        assertFalse(new MakeupEngine(activity, face, low).effectShown);
    }

    /** Mean difference of neighbouring pixels in a skin patch beside the nose. */
    private float variation(Bitmap bitmap) {
        // Sums each pixel's distance to its right neighbour, which relies on the patch ending
        // before the last column, then divides by the patch area.
        int[] px = pixels(bitmap);
        Rect patch = skinPatch();
        float sum = 0;
        for (int y = patch.top; y < patch.bottom; y++) {
            for (int x = patch.left; x < patch.right; x++) sum += dist(px[y * W + x], px[y * W + x + 1]);
        }
        return sum / (patch.width() * patch.height());
    }

    private float brightness(Bitmap bitmap) {
        int[] px = pixels(bitmap);
        Rect patch = skinPatch();
        float sum = 0;
        for (int y = patch.top; y < patch.bottom; y++) {
            for (int x = patch.left; x < patch.right; x++) sum += dist(px[y * W + x], Color.BLACK);
        }
        return sum / (patch.width() * patch.height());
    }

    private Rect skinPatch() {
        // The patch is centred on point 29, with r a tenth of the jaw span. A 180 px span gives
        // r=18, so the patch is 36 wide and 18 high.
        int x = Math.round(p[29].x), y = Math.round(p[29].y), r = Math.round((p[16].x - p[0].x) / 10);
        return new Rect(x - r, y - r / 2, x + r, y + r / 2);
    }

    private Rect box(int[] indices) {
        // The box starts as the single first point, and union stretches it to reach each point,
        // inclusive.
        Rect r = new Rect((int) p[indices[0]].x, (int) p[indices[0]].y, (int) p[indices[0]].x, (int) p[indices[0]].y);
        for (int i : indices) r.union((int) p[i].x, (int) p[i].y);
        return r;
    }

    private PointF mid(int a, int b) {
        return new PointF((p[a].x + p[b].x) / 2, (p[a].y + p[b].y) / 2);
    }

    private PointF centre(int... indices) {
        PointF c = new PointF();
        // Adding each coordinate divided by the count yields the mean point.
        for (int i : indices) c.offset(p[i].x / indices.length, p[i].y / indices.length);
        return c;
    }

    private static int[] range(int from, int to) {
        // Both ends are inclusive, so range(48, 59) gives 12 indices.
        int[] r = new int[to - from + 1];
        for (int i = 0; i < r.length; i++) r[i] = from + i;
        return r;
    }

    private static int[] pixels(Bitmap b) {
        int[] px = new int[W * H];
        // A stride of W lays the rows end to end, in the same order as facePixels.
        b.getPixels(px, 0, W, 0, 0, W, H);
        return px;
    }

    private static int pixel(Bitmap b, PointF at) {
        // Rounds to the nearest pixel. A point outside the bitmap makes getPixel throw.
        return b.getPixel(Math.round(at.x), Math.round(at.y));
    }

    private static int dist(int a, int b) {
        // Alpha is ignored, so the result runs from 0 to 765.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b));
    }
}
