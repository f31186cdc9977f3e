/*
 * Renders makeup in two stages over one face bitmap and its landmark array, which must hold at
 * least 68 points. setSmooth derives a base bitmap from the face. apply copies that base, paints
 * every layer whose public field is non-zero and publishes the copy as the result. Both stages
 * read the public fields, so those must be set before the call. A later setSmooth changes nothing
 * visible until apply runs again.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.engine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.cloudream.ishow.algorithm.Makeup;

/**
 * Paints makeup on a face from its 68 landmarks (iBUG layout: jaw 0-16, brows 17-21 and 22-26,
 * nose 27-35, eyes 36-41 and 42-47, outer lip 48-59, inner lip 60-67).
 * <p>
 * {@link #setSmooth(float)} builds the base (smoothed, optionally brightened skin) and
 * {@link #apply()} paints the chosen layers on a copy of that base. Both run on a background
 * thread; {@link #getResult()} is read on the UI thread afterwards.
 */
public class MakeupEngine {
    /** Alpha of the iris colour (0-255). */
    private static final int IRIS_ALPHA = 110;
    /** Light added to each channel of the skin when beauty is enabled. */
    private static final int BRIGHTEN = 0x141414;

    /**
     * Lipstick, blush and iris indices hold a colour, while brow and lash indices hold a style
     * number; 0 in any of them skips that layer.
     */
    public int lipstickIndex;
    public int blushIndex;
    public int browIndex;
    public int lashIndex;
    public int irisIndex;
    /** Where the blush comes from; {@code DISK}, the only source, is a soft disc on each cheek. */
    public Makeup.BlushShape blushSource;
    public int browColor;
    public int lashColor;
    /**
     * lipstickAlpha is already 0-255; the float alphas are fractions that are multiplied by 255
     * when drawn.
     */
    public int lipstickAlpha;
    public float blushAlpha;
    public float browAlpha;
    public float lashAlpha;
    public float shadowAlpha;
    public boolean beautyEnabled;
    /** True when the brow and eye points let brows and lashes be drawn. */
    public boolean effectShown;

    /**
     * The face is never drawn on: each stage copies it or the base first, so the caller's bitmap
     * stays as it was given.
     */
    private final Bitmap face;
    private final PointF[] points;
    /**
     * Volatile so that a bitmap assigned on the background thread is seen by the UI thread. Each
     * one is replaced whole, after drawing on it is finished.
     */
    private volatile Bitmap base;
    private volatile Bitmap result;

    public MakeupEngine(Activity activity, Bitmap face, PointF[] landmarks) {
        this.face = face;
        this.points = landmarks;
        this.base = face;
        this.result = face;
        // Both brows must sit above their eyes and both eyes must have a positive corner-to-corner
        // width; for example, a brow mean of y 100 over an eye top of y 120 passes.
        effectShown = browAboveEye(17, 21, 36, 41) && browAboveEye(22, 26, 42, 47)
                && points[39].x - points[36].x > 0 && points[45].x - points[42].x > 0;
    }

    /** The last rendered bitmap; the face as given before any render. */
    public Bitmap getResult() {
        return result;
    }

    /**
     * Smooths the skin inside the face outline (eyes and mouth left out) by blending a box blur
     * over it; the blur's weight grows with {@code amount} (0 leaves the face, 150 blends half).
     * With {@link #beautyEnabled} the same area is also brightened a little.
     */
    public void setSmooth(float amount) {
        // With no smoothing and no beauty, the base is the face itself and no copy is made.
        if (amount <= 0 && !beautyEnabled) {
            base = face;
            return;
        }
        Bitmap out = face.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Path skin = skinPath();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (amount > 0) {
            // The outline is made of points 0-26, so their extent bounds the area to blur.
            RectF bounds = new RectF(points[0].x, points[0].y, points[0].x, points[0].y);
            for (int i = 1; i <= 26; i++) bounds.union(points[i].x, points[i].y);
            // The radius is one fortieth of the face width from point 0 to point 16, and at least
            // 1; a 400 px wide face gives radius 10.
            int radius = Math.max(1, Math.round(distance(0, 16) / 40f));
            // The patch is padded by the radius so the blur near the outline reads real
            // neighbouring pixels. The +1 turns the right and bottom into exclusive edges that
            // still cover the last point.
            Rect area = new Rect((int) bounds.left - radius, (int) bounds.top - radius,
                    (int) bounds.right + radius + 1, (int) bounds.bottom + radius + 1);
            // intersect clips the patch to the bitmap and returns false when it lies wholly
            // outside, in which case no blur is drawn.
            if (area.intersect(0, 0, out.getWidth(), out.getHeight())) {
                int w = area.width(), h = area.height();
                int[] pixels = new int[w * h];
                out.getPixels(pixels, 0, w, area.left, area.top, w, h);
                // A horizontal pass followed by a vertical one makes a square box blur with sides
                // of 2*radius+1.
                pixels = blurPass(blurPass(pixels, w, h, radius, true), w, h, radius, false);
                Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
                BitmapShader shader = new BitmapShader(blurred, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Matrix shift = new Matrix();
                shift.setTranslate(area.left, area.top);
                // The shift lines the blurred patch up with the pixels it came from.
                shader.setLocalMatrix(shift);
                paint.setShader(shader);
                // The weight is amount/(amount+150): 50 gives 64 of 255, 150 gives 128, and larger
                // amounts approach full opacity without reaching it.
                paint.setAlpha(Math.round(255 * amount / (amount + 150f)));
                canvas.drawPath(skin, paint);
            }
        }
        if (beautyEnabled) {
            // Brightening reads from a frozen copy so that it does not sample the same bitmap it
            // is painting into.
            Bitmap snapshot = out.copy(Bitmap.Config.ARGB_8888, false);
            paint.setShader(new BitmapShader(snapshot, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAlpha(255);
            // Multiplying by white keeps each channel, and the add term then raises it, saturating
            // at 255.
            paint.setColorFilter(new LightingColorFilter(0xFFFFFF, BRIGHTEN));
            canvas.drawPath(skin, paint);
        }
        base = out;
    }

    /** Paints every chosen layer (value not 0) on a copy of the base and publishes it. */
    public void apply() {
        // Each apply starts again from the base, so layers never stack on top of an earlier
        // render.
        Bitmap out = base.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The mean corner-to-corner eye width scales the brow and lash strokes to the size of the
        // face.
        float eyeWidth = (distance(36, 39) + distance(42, 45)) / 2f;

        // Fills are painted first and strokes last, so brows and lashes cover any blush, lipstick
        // or iris beneath them.
        if (blushIndex != 0) {
            drawBlush(canvas, 2, 31);
            drawBlush(canvas, 14, 35);
        }
        if (lipstickIndex != 0) {
            Path lips = polygon(48, 59);
            // With EVEN_ODD, the inner lip inside the outer lip becomes a hole, which leaves the
            // mouth opening unpainted.
            lips.addPath(polygon(60, 67));
            lips.setFillType(Path.FillType.EVEN_ODD);
            paint.setStyle(Paint.Style.FILL);
            // setAlpha after setColor replaces the colour's own alpha with lipstickAlpha.
            paint.setColor(lipstickIndex);
            paint.setAlpha(lipstickAlpha);
            canvas.drawPath(lips, paint);
        }
        if (irisIndex != 0) {
            drawIris(canvas, 36);
            drawIris(canvas, 42);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (browIndex != 0) {
            paint.setColor(browColor);
            paint.setAlpha(Math.round(255 * browAlpha));
            // The width grows with the style number: style 1 gives 0.12 of the eye width and style
            // 3 gives 0.20, which is 10 px for a 50 px eye.
            paint.setStrokeWidth(eyeWidth * (0.08f + 0.04f * browIndex));
            canvas.drawPath(polyline(17, 21), paint);
            canvas.drawPath(polyline(22, 26), paint);
        }
        if (lashIndex != 0) {
            paint.setColor(lashColor);
            paint.setAlpha(Math.round(255 * lashAlpha));
            drawLashes(canvas, paint, 36, eyeWidth);
            drawLashes(canvas, paint, 42, eyeWidth);
        }
        result = out;
    }

    /** A soft disc midway between a jaw point and a nose-wing point, fading to nothing at its rim. */
    private void drawBlush(Canvas canvas, int jaw, int nose) {
        float cx = (points[jaw].x + points[nose].x) / 2f;
        float cy = (points[jaw].y + points[nose].y) / 2f;
        // Coincident points would give radius 0, which RadialGradient rejects, so that cheek is
        // skipped.
        float radius = distance(jaw, nose) * 0.4f;
        if (radius <= 0) return;
        int alpha = Math.round(255 * blushAlpha);
        // The colour's own alpha is dropped. The centre gets blushAlpha (0.5 gives 128) and the
        // rim the same RGB at alpha 0, so the disc fades out without darkening.
        int rgb = blushIndex & 0xFFFFFF;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new RadialGradient(cx, cy, radius, new int[]{(alpha << 24) | rgb, rgb},
                null, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, radius, paint);
    }

    /** A circle at the centre of the eye from {@code first} (six points), kept inside the eye. */
    private void drawIris(Canvas canvas, int first) {
        PointF centre = eyeCentre(first);
        // Eye height is the mean of the two vertical gaps between matching upper and lower lid
        // points.
        float height = (distance(first + 1, first + 5) + distance(first + 2, first + 4)) / 2f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(irisIndex);
        paint.setAlpha(IRIS_ALPHA);
        canvas.save();
        // Clipping to the eye outline cuts off the part of the circle, of radius 0.6 of the eye
        // height, that falls outside the lids.
        canvas.clipPath(polygon(first, first + 5));
        canvas.drawCircle(centre.x, centre.y, height * 0.6f, paint);
        canvas.restore();
    }

    /**
     * Lashes of the eye from {@code first}: a line along the upper lid (its four points) and short
     * strokes fanning out from the eye's centre; the style number sets width, count and length.
     */
    private void drawLashes(Canvas canvas, Paint paint, int first, float eyeWidth) {
        // The style number scales every part: style 2 gives a width of 0.05, 8 strokes and a
        // length of 0.20, all as fractions of the eye width.
        float width = eyeWidth * (0.03f + 0.01f * lashIndex);
        paint.setStrokeWidth(width);
        canvas.drawPath(polyline(first, first + 3), paint);
        PointF centre = eyeCentre(first);
        float[] lid = new float[4];
        // lid[i] is the running length along the upper lid up to point first+i, so lid[3] is the
        // whole lid length.
        for (int i = 0; i < 4; i++) lid[i] = i == 0 ? 0 : lid[i - 1] + distance(first + i - 1, first + i);
        int count = 4 + 2 * lashIndex;
        float length = eyeWidth * (0.12f + 0.04f * lashIndex);
        paint.setStrokeWidth(width * 0.6f);
        for (int n = 0; n < count; n++) {
            // Each stroke sits at the middle of one of count equal slices of the lid; with 8
            // strokes the first lies 1/16 of the way along.
            float at = lid[3] * (n + 0.5f) / count;
            int seg = 1;
            while (seg < 3 && lid[seg] < at) seg++;
            float span = lid[seg] - lid[seg - 1];
            // A zero-length segment puts the stroke on its start point instead of dividing by
            // zero.
            float t = span > 0 ? (at - lid[seg - 1]) / span : 0;
            PointF a = points[first + seg - 1], b = points[first + seg];
            float x = a.x + (b.x - a.x) * t, y = a.y + (b.y - a.y) * t;
            float dx = x - centre.x, dy = y - centre.y;
            float d = (float) Math.hypot(dx, dy);
            // A point that lies on the centre has no outward direction, so it is skipped.
            if (d <= 0) continue;
            // Every stroke points straight away from the eye centre, and all strokes have the same
            // length.
            canvas.drawLine(x, y, x + dx / d * length, y + dy / d * length, paint);
        }
    }

    /** The face outline (jaw, then the brows back across) with the eyes and the mouth cut out. */
    private Path skinPath() {
        Path path = new Path();
        path.moveTo(points[0].x, points[0].y);
        for (int i = 1; i <= 16; i++) path.lineTo(points[i].x, points[i].y);
        // The outline runs along the jaw from one side to the other, then back along the brows in
        // reverse, so it closes without crossing itself.
        for (int i = 26; i >= 17; i--) path.lineTo(points[i].x, points[i].y);
        path.close();
        path.addPath(polygon(36, 41));
        path.addPath(polygon(42, 47));
        path.addPath(polygon(48, 59));
        // With EVEN_ODD, the eye and outer-lip polygons become holes inside the outline, so
        // smoothing and brightening leave them untouched.
        path.setFillType(Path.FillType.EVEN_ODD);
        return path;
    }

    /** The mean of the six points of the eye starting at {@code first}. */
    private PointF eyeCentre(int first) {
        PointF centre = new PointF();
        for (int i = first; i < first + 6; i++) {
            centre.offset(points[i].x / 6f, points[i].y / 6f);
        }
        return centre;
    }

    private Path polyline(int from, int to) {
        Path path = new Path();
        path.moveTo(points[from].x, points[from].y);
        for (int i = from + 1; i <= to; i++) path.lineTo(points[i].x, points[i].y);
        return path;
    }

    private Path polygon(int from, int to) {
        Path path = polyline(from, to);
        path.close();
        return path;
    }

    private float distance(int a, int b) {
        return (float) Math.hypot(points[a].x - points[b].x, points[a].y - points[b].y);
    }

    /** Whether the brow's mean height lies above the eye's top point (image y grows downwards). */
    private boolean browAboveEye(int browFrom, int browTo, int eyeFrom, int eyeTo) {
        float browY = 0;
        // The y values are floats, so each term is a true fraction; five brow points each carry a
        // weight of 1/5.
        for (int i = browFrom; i <= browTo; i++) browY += points[i].y / (browTo - browFrom + 1);
        float eyeTop = Float.MAX_VALUE;
        for (int i = eyeFrom; i <= eyeTo; i++) eyeTop = Math.min(eyeTop, points[i].y);
        return browY < eyeTop;
    }

    /** One pass of a box blur of the given radius along rows or columns, edges clamped. */
    private static int[] blurPass(int[] in, int w, int h, int radius, boolean rows) {
        int[] out = new int[in.length];
        int lines = rows ? h : w, len = rows ? w : h, step = rows ? 1 : w;
        int div = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = rows ? line * w : line;
            int sr = 0, sg = 0, sb = 0;
            for (int i = -radius; i <= radius; i++) {
                // The window is primed with indices clamped to the line, so the first pixel's
                // average counts the edge pixel radius+1 times.
                int c = in[start + Math.min(Math.max(i, 0), len - 1) * step];
                sr += Color.red(c);
                sg += Color.green(c);
                sb += Color.blue(c);
            }
            for (int i = 0; i < len; i++) {
                int at = start + i * step;
                // Alpha is kept from the source pixel and only colour is averaged; each channel
                // sum is at most 255 times div, so the quotient stays within 0-255.
                out[at] = (in[at] & 0xFF000000) | (sr / div) << 16 | (sg / div) << 8 | (sb / div);
                // The window slides by adding the pixel that enters and dropping the one that
                // leaves, both clamped; with radius 2 at i 0 it adds index 3 and drops index 0.
                // Each output therefore costs the same work whatever the radius.
                int add = in[start + Math.min(i + radius + 1, len - 1) * step];
                int drop = in[start + Math.max(i - radius, 0) * step];
                sr += Color.red(add) - Color.red(drop);
                sg += Color.green(add) - Color.green(drop);
                sb += Color.blue(add) - Color.blue(drop);
            }
        }
        return out;
    }
}
