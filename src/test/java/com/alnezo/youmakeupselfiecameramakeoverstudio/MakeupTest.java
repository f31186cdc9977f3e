/*
 * Opens the makeup editor on a bitmap through MainActivity.switchFragment and checks its rendered
 * output pixel by pixel against the decoded source. It picks where to sample from the face
 * landmark points that Feature.detectLandmarks returns. Every AsyncTask the editor starts is
 * parked in a queue, and settle alternates between draining that queue and idling the main looper,
 * so each check sees a finished render. The same open and settle path also feeds the save and
 * share checks, which follow the hand-over to SubActivity and its DoneFragment.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.DoneFragment;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.HomeFrag;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.MainActivity;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.MakeupFrag;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.SubActivity;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util.StoragePaths;
import com.cloudream.ishow.algorithm.Feature;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The makeup editor, saving and sharing (jobs 7 and 8), opened as MainActivity opens it. The
 * editor's AsyncTasks run on a queue drained on the test thread, so every render is deterministic.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeupTest {
    /**
     * AsyncTask work collected by the executor override in setUp; only settle runs it, on the test
     * thread, in arrival order.
     */
    private final ArrayDeque<Runnable> background = new ArrayDeque<>();
    private MainActivity main;
    /**
     * The source image, decoded from the same resource id or file the editor was given, so
     * unchanged pixels compare exactly.
     */
    private Bitmap original;
    /**
     * Landmark points found in original; indexes into this array pick the sample point for every
     * pixel assertion.
     */
    private PointF[] p;

    @Before
    public void setUp() {
        // Without this override the tasks would run on their own threads, and the rendered bitmap
        // could change while a test reads it.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // Granted up front so opening the editor and saving never stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void pickedPhotoOpensWithDefaultLipstickAndBlush() throws Exception {
        // The image goes in as a JPEG file rather than a resource id; open decodes that written
        // file, so the reference pixels already carry the same compression loss the editor sees.
        open(write(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                R.drawable.samplemodel1)));
        assertEquals(View.VISIBLE, view(R.id.viewSparkleEffect).getVisibility());
        // Index 1 is the lipstick the test expects to be applied before any swatch is tapped.
        int lipstick = main.getResources().getIntArray(R.array.lipstick_colors)[1];
        assertLips(lipstick, 70 + 80);
        // The default blush is pink: on the skin it raises blue over green.
        for (PointF cheek : new PointF[]{mid(2, 31), mid(14, 35)}) {
            // Blue minus green must rise by more than 4 at each sampled point, for example from 10
            // to at least 15.
            int before = pixel(original, cheek), after = pixel(rendered(), cheek);
            assertTrue(cheek + " not blushed", Color.blue(after) - Color.green(after)
                    > Color.blue(before) - Color.green(before) + 4);
        }
        // A point near the top-left corner lies away from the face, so its pixel must be
        // untouched.
        assertEquals(pixel(original, new PointF(3, 3)), pixel(rendered(), new PointF(3, 3)));
    }

    @Test
    public void lipstickColourSliderAndNoneChangeTheLips() throws Exception {
        open(String.valueOf(R.drawable.samplemodel1));
        tab(1);
        int[] colours = main.getResources().getIntArray(R.array.lipstick_colors);
        swatch(R.id.rvLipstick, 2);
        swatch(R.id.rvLipstick, 5); // ignored: the render of the first tap is still running
        settle();
        assertLips(colours[2], 70 + 80);

        // Dragging from the middle to the left edge must lower the expected lip alpha from 150 to
        // 80.
        View slider = view(R.id.sbLipstick);
        assertEquals(View.VISIBLE, slider.getVisibility());
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f);
        touch(slider, MotionEvent.ACTION_MOVE, 0);
        touch(slider, MotionEvent.ACTION_UP, 0);
        settle();
        assertLips(colours[2], 0 + 80);

        // Swatch 0 removes the lipstick: the lower lip returns to its source pixel and the slider
        // hides.
        swatch(R.id.rvLipstick, 0);
        settle();
        assertEquals(pixel(original, lowerLip()), pixel(rendered(), lowerLip()));
        assertEquals(View.GONE, slider.getVisibility());
    }

    @Test
    public void eachTabShowsItsOwnPanel() throws Exception {
        open(String.valueOf(R.drawable.samplemodel1));
        // Every panel the test knows about; the last three never appear in shown, so they must
        // stay hidden on all six tabs.
        int[] panels = {R.id.sbSmooth, R.id.rvLipstick, R.id.sbLipstick, R.id.rvBlush, R.id.sbBlush, R.id.rvIris,
                R.id.rvEyeBrow, R.id.sbEyeBrow, R.id.rvEyeLash, R.id.sbEyeLash, R.id.rvFilters, R.id.rvEyeShadow,
                R.id.sbEyeShadow};
        // Row i lists the panels that tab i must show; all others must be hidden.
        int[][] shown = {{R.id.sbSmooth}, {R.id.rvLipstick, R.id.sbLipstick}, {R.id.rvBlush, R.id.sbBlush},
                {R.id.rvIris}, {R.id.rvEyeBrow, R.id.sbEyeBrow}, {R.id.rvEyeLash, R.id.sbEyeLash}};
        assertEquals(6, ((TabLayout) view(R.id.tlBottomLayout)).getTabCount());
        // Step 0 checks the state right after opening, without a click; the trailing 0 checks that
        // going back to the first tab hides the other tabs' panels.
        int[] order = {0, 1, 2, 3, 4, 5, 0};
        for (int step = 0; step < order.length; step++) {
            int tab = order[step];
            if (step > 0) tab(tab);
            for (int id : panels) {
                boolean expected = false;
                // A panel is expected to be visible only when its id appears in the current tab's
                // row.
                for (int s : shown[tab]) expected |= s == id;
                assertEquals("tab " + tab + " panel " + main.getResources().getResourceEntryName(id),
                        expected, view(id).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void autoBeautyTogglesAndRerenders() throws Exception {
        open(String.valueOf(R.drawable.samplemodel1));
        // Child 1 of the auto-beauty group is the label whose text colour marks the toggle state.
        TextView label = (TextView) ((ViewGroup) view(R.id.beautyAuto)).getChildAt(1);
        // The pixel at landmark 29 with auto beauty off, used as the baseline for both toggles.
        int off = pixel(rendered(), p[29]);

        view(R.id.beautyAuto).performClick();
        settle();
        assertEquals(main.getResources().getColor(R.color.colorAccent), label.getCurrentTextColor());
        // When on, the pixel must sit more than 30 (summed over red, green and blue) further from
        // black than before.
        assertTrue("not brighter", dist(pixel(rendered(), p[29]), Color.BLACK) > dist(off, Color.BLACK) + 30);

        view(R.id.beautyAuto).performClick();
        settle();
        assertEquals(main.getResources().getColor(R.color.themeColor), label.getCurrentTextColor());
        // Turning it off must restore the exact earlier pixel, so the toggle leaves nothing
        // behind.
        assertEquals(off, pixel(rendered(), p[29]));
    }

    @Test
    public void holdingCompareShowsTheOriginal() throws Exception {
        open(String.valueOf(R.drawable.samplemodel1));
        ImageView shown = (ImageView) view(R.id.ivImage);
        touch(view(R.id.imgCompare), MotionEvent.ACTION_DOWN, 1);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // While pressed, the compare view shows a bitmap equal to the decoded source.
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(original));
        touch(view(R.id.imgCompare), MotionEvent.ACTION_UP, 1);
        assertEquals(View.GONE, shown.getVisibility());
    }

    @Test
    public void facelessPictureToastsAndLeaves() throws Exception {
        Bitmap sky = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // A single flat colour gives the detector no face to find.
        sky.eraseColor(0xFF4A70C0);
        open(write(sky));
        assertEquals(main.getString(R.string.no_face_detected), ShadowToast.getTextOfLatestToast());
        // Either the activity is closing or the container no longer holds the editor; both count
        // as leaving.
        assertTrue(main.isFinishing() || !(main.getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof MakeupFrag));
    }

    @Test
    public void doneSavesAJpegAndShowsItsPath() throws Exception {
        open(String.valueOf(R.drawable.samplemodel1));
        view(R.id.fabDone).performClick();
        settle();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), next.getComponent().getClassName());
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, next).setup().get();
        // Lets SubActivity's pending main-thread work, such as fragment commits, finish before its
        // container is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sub.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DoneFragment);

        File saved = new File(((TextView) sub.findViewById(R.id.tvPath)).getText().toString());
        // The saved file must lie directly in the app's save directory.
        assertEquals(new File(StoragePaths.getInstance().getSavePath(main)), saved.getParentFile());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the header is read, so type and size are checked without decoding pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        // Saving keeps the source size: a 600x800 input must give a 600x800 file.
        assertEquals(original.getWidth() + "x" + original.getHeight(), bounds.outWidth + "x" + bounds.outHeight);
        // The saved path must have been passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
    }

    @Test
    public void eachShareButtonSendsTheFileToItsApp() throws Exception {
        String path = write(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                R.drawable.samplemodel1));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening DoneFragment through addFragment starts SubActivity, which is then built from
        // that intent.
        main.addFragment(DoneFragment.class.getName(), DoneFragment.newArguments(path, path));
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        int[] buttons = {R.id.share, R.id.shareInsta, R.id.sharewhatsapp, R.id.shareFacebook, R.id.shareLine,
                R.id.shareWeChat, R.id.shareMessage, R.id.shareTwitter};
        // The expected target package for each button, in the same order; null means the plain
        // share button names no package.
        String[] apps = {null, "com.instagram.android", "com.whatsapp", "com.facebook.katana",
                "jp.naver.line.android", "com.tencent.mm", "com.android.mms", "com.twitter.android"};
        for (int i = 0; i < buttons.length; i++) {
            // Time is advanced before and after each click so any delayed click handling has run
            // before the intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            sub.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Intent chooser = shadowOf(sub).getNextStartedActivity();
            assertEquals(apps[i], Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(apps[i], send.getPackage());
            assertEquals("image/*", send.getType());
            assertEquals(path, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
            // Exactly one activity start per click; a second one would be a stray launch.
            assertNull(apps[i], shadowOf(sub).getNextStartedActivity());
        }
    }

    /** Opens the editor on the image as MainActivity does and waits until its renders are done. */
    private void open(String selected) throws Exception {
        // An all-digit string is taken as a drawable id and anything else as a file path, the same
        // two forms the editor is given.
        original = selected.matches("\\d+")
                ? BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), Integer.parseInt(selected))
                : BitmapFactory.decodeFile(selected);
        // Landmarks are taken from the same bitmap the assertions compare against.
        p = Feature.detectLandmarks(null, original, selected);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle args = new Bundle();
        // The editor reads the image to open from this argument key.
        args.putString("SELECTED_IMAGES", selected);
        main.switchFragment(MakeupFrag.class.getName(), HomeFrag.class.getName(), args);
        settle();
    }

    /** Runs the queued background work and the main looper until both are quiet. */
    private void settle() {
        // Each round lets posted callbacks run, then drains the queue. A finishing task can post
        // main-thread work that starts more tasks, so rounds repeat until one finds the queue
        // empty.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            if (background.isEmpty()) return;
            while (!background.isEmpty()) background.poll().run();
        }
        // Twenty rounds without a quiet queue means renders keep starting each other.
        throw new AssertionError("background work never settled");
    }

    private void tab(int index) {
        // Child 0 of the TabLayout is the strip holding one view per tab, so index matches tab
        // position.
        ViewGroup strip = (ViewGroup) ((TabLayout) view(R.id.tlBottomLayout)).getChildAt(0);
        strip.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private void swatch(int list, int position) {
        // Idling first lets the list lay out; before layout the view holder lookup returns null.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) view(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void touch(View v, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // The event lands at half the view's height, so only x decides where it falls; x 0 on a
        // slider is its left end.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private Bitmap rendered() {
        // The editor's output view; its bitmap is replaced after each finished render.
        return ((BitmapDrawable) ((ImageView) view(R.id.ivInstafilter)).getDrawable()).getBitmap();
    }

    private static String write(Bitmap bitmap) throws Exception {
        // Each call makes a new temp file in the cache directory, so tests never share an input.
        File file = File.createTempFile("picked", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getPath();
    }

    /** The lower lip shows the colour at that alpha over the original. */
    private void assertLips(int colour, int alpha) {
        int under = pixel(original, lowerLip()), shown = pixel(rendered(), lowerLip());
        // Per channel: (under*(255-alpha) + colour*alpha)/255; for example under 200, colour 100
        // and alpha 150 give (200*105 + 100*150)/255 = 141.
        int expected = Color.rgb((Color.red(under) * (255 - alpha) + Color.red(colour) * alpha) / 255,
                (Color.green(under) * (255 - alpha) + Color.green(colour) * alpha) / 255,
                (Color.blue(under) * (255 - alpha) + Color.blue(colour) * alpha) / 255);
        // A summed channel difference of up to 6 allows for rounding in the editor's blending.
        assertTrue(Integer.toHexString(shown) + " is not " + Integer.toHexString(expected), dist(shown, expected) <= 6);
    }

    private PointF lowerLip() {
        // Midpoint of landmarks 57 and 66, the point every lip assertion samples.
        return mid(57, 66);
    }

    private PointF mid(int a, int b) {
        return new PointF((p[a].x + p[b].x) / 2, (p[a].y + p[b].y) / 2);
    }

    private static int pixel(Bitmap b, PointF at) {
        // Coordinates are rounded to the nearest pixel, so (10.5, 3.4) reads pixel (11, 3).
        return b.getPixel(Math.round(at.x), Math.round(at.y));
    }

    private static int dist(int a, int b) {
        // Manhattan distance over red, green and blue, ignoring alpha; it ranges from 0 to 765.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b));
    }
}
