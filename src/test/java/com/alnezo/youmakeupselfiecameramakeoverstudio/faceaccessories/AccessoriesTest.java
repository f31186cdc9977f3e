/*
 * Opens AccessoriesActivity on a PNG written to the app cache and controls face detection by
 * catching AsyncTask work in the background list. detect later runs that work on real threads and
 * drains the main looper. The tests cover the shown picture and the progress dialog, category
 * highlighting, and the sticker strip. They also check where the first sticker lands relative to
 * the static landmarkPoints and faceBox. Further tests cover flattening on save, the Done flow
 * into DoneAccessories, and the toasts for a faceless picture and for a file that is not an image.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.faceaccessories;

import static com.alnezo.youmakeupselfiecameramakeoverstudio.faceaccessories.common.StickerConstants.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnezo.youmakeupselfiecameramakeoverstudio.R;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util.StoragePaths;
import com.alnezo.youmakeupselfiecameramakeoverstudio.faceaccessories.beautyeditor.AccessoriesActivity;
import com.alnezo.youmakeupselfiecameramakeoverstudio.faceaccessories.beautyeditor.DoneAccessories;
import com.alnezo.youmakeupselfiecameramakeoverstudio.faceaccessories.common.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The accessories editor (job 11), opened as the home screen's Camera path opens it: an intent
 * with the picked picture's path in "imagePath". The screen is a 9:16 phone so the picture fits.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AccessoriesTest {
    @Test
    public void showsPictureAndFindsFaceBehindDialog() throws Exception {
        // Detection is held back, so the dialog opened in setup is still showing.
        AccessoriesActivity activity = open(facePicture(), false);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Bitmap shown = shownBitmap(activity);
        // The picture is scaled to the screen width, 360 px at 360dp mdpi, so the expected height
        // is 360 * 300 / 225 = 480.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, shown.getWidth());
        assertEquals(Math.round(shown.getWidth() * 300f / 225), shown.getHeight()); // sample: 225 x 300

        detect();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // landmarkPoints and faceBox are static fields of the activity, read after the task's
        // result has been delivered on the main looper.
        assertEquals(68, AccessoriesActivity.landmarkPoints.size());
    }

    @Test
    public void eachCategoryHighlightsShowsStripAndPlacesStickerFromLandmarks() throws Exception {
        AccessoriesActivity activity = open(facePicture(), true);
        int active = activity.getResources().getColor(R.color.drawable_active);
        int inactive = activity.getResources().getColor(R.color.drawable_deactive);
        // button, its icon and word, the strip's first thumbnail and the sticker it stands for
        int[][] categories = {
                {R.id.gogglesLayout, R.id.img_goggles, R.id.txt_goggles, gogglesThumbs[0], gogglesDrawables[0]},
                {R.id.hairLayout, R.id.img_hair, R.id.txt_hair, hairThumbs[0], hairDrawables[0]},
                {R.id.hairbandLayout, R.id.img_hairband, R.id.txt_hairband, hairbandThumbs[0], hairbandDrawables[0]},
                {R.id.crownLayout, R.id.img_crown, R.id.txt_crown, crownThumbs[0], crownDrawables[0]},
                {R.id.necklaceLayout, R.id.img_necklace, R.id.txt_necklace, necklaceThumbs[0], necklaceDrawables[0]},
                {R.id.earLayout, R.id.img_ear, R.id.txt_ear, earThumbs[0], earDrawables[0]}};
        // faceBox is read as left, top, right, bottom, so [2]-[0] is the width and [1] the top
        // edge.
        int[] box = AccessoriesActivity.faceBox;
        int faceWidth = box[2] - box[0];
        ViewGroup layer = activity.findViewById(R.id.stickersView);
        // Each pass clicks one button and checks that only it is tinted and coloured active while
        // every other button shows the inactive colour.
        for (int[] category : categories) {
            activity.findViewById(category[0]).performClick();
            idle();
            for (int[] other : categories) {
                int color = other == category ? active : inactive;
                // The filters are compared by value, which requires both the colour and the
                // SRC_ATOP mode to match.
                assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP),
                        ((ImageView) activity.findViewById(other[1])).getColorFilter());
                assertEquals(color, ((TextView) activity.findViewById(other[2])).getCurrentTextColor());
            }
            assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomLayout).getVisibility());
            // While the strip shows, the category bar is hidden, and closeSticker swaps them back.
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.horizontalStickerScrollView).getVisibility());

            RecyclerView strip = activity.findViewById(R.id.stickersRecyclerView);
            assertTrue(bitmapOf(((ImageView) strip.getChildAt(0)).getDrawable())
                    .sameAs(bitmapOf(activity.getDrawable(category[3]))));

            // before is re-read on every pass, so the new stickers sit at index before (and
            // before+1 for ears) whether or not earlier ones stay.
            int before = layer.getChildCount();
            tapFirstSticker(activity);
            boolean ears = category[0] == R.id.earLayout;
            assertEquals(ears ? 2 : 1, layer.getChildCount() - before);
            FrameLayout.LayoutParams s = params(layer, before);
            assertTrue(bitmapOf(((ImageView) layer.getChildAt(before)).getDrawable()).sameAs(
                    activity.drawableToBitmap(activity.getDrawable(category[4]), s.width, s.height)));
            float centreX = s.leftMargin + s.width / 2f;
            float centreY = s.topMargin + s.height / 2f;
            if (category[0] == R.id.gogglesLayout) {
                // as wide as the face at eye height, centred between the eyes' outer corners
                assertEquals(pt(16).x - pt(0).x, s.width, 1);
                assertEquals((pt(36).x + pt(45).x) / 2, centreX, 1);
                assertEquals(pt(36).y, centreY, 1);
            } else if (category[0] == R.id.hairLayout) {
                // Hair is exactly twice the face width, centred on the box and starting above the
                // face top.
                assertEquals(2 * faceWidth, s.width);
                assertEquals((box[0] + box[2]) / 2f, centreX, 1);
                assertTrue(s.topMargin < box[1]);
            } else if (category[0] == R.id.necklaceLayout) {
                // The necklace starts at jaw point 0 and is centred below chin point 8.
                assertEquals(pt(0).x, s.leftMargin, 1);
                assertTrue(centreY > pt(8).y);
            } else if (ears) {
                FrameLayout.LayoutParams right = params(layer, before + 1);
                // The two ear stickers are centred on jaw ends 0 and 16, and their tops sit above
                // those points.
                assertEquals(pt(0).x, centreX, 1);
                assertEquals(pt(16).x, right.leftMargin + right.width / 2f, 1);
                assertTrue(s.topMargin < pt(0).y && right.topMargin < pt(16).y);
            } else {
                // hairband and crown: a band 1.2 face widths wide standing on the face top
                assertEquals(faceWidth * 1.2f, s.width, 1);
                // The band's bottom edge rests on the face top.
                assertEquals(box[1], s.topMargin + s.height, 1);
            }
            activity.findViewById(R.id.closeSticker).performClick();
            assertEquals(View.GONE, activity.findViewById(R.id.bottomLayout).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.horizontalStickerScrollView).getVisibility());
        }
    }

    @Test
    public void saveFlattensStickersIntoPicture() throws Exception {
        AccessoriesActivity activity = open(facePicture(), true);
        activity.findViewById(R.id.gogglesLayout).performClick();
        idle();
        ViewGroup layer = activity.findViewById(R.id.stickersView);
        tapFirstSticker(activity);
        idle();
        // the middle of the left lens: dark sticker over skin
        FrameLayout.LayoutParams s = params(layer, 1);
        // A quarter of the width at half the height falls on the left lens. Red above 150 shows
        // that skin is still in the picture before save, and below 80 after save shows the sticker
        // drawn into it.
        int x = s.leftMargin + s.width / 4;
        int y = s.topMargin + s.height / 2;
        assertTrue(Color.red(shownBitmap(activity).getPixel(x, y)) > 150);

        activity.findViewById(R.id.saveSticker).performClick();
        assertTrue(Color.red(shownBitmap(activity).getPixel(x, y)) < 80);
        assertEquals(View.GONE, activity.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.horizontalStickerScrollView).getVisibility());
    }

    @Test
    public void doneSavesPngInSaveFolderAndShowsIt() throws Exception {
        AccessoriesActivity activity = open(facePicture(), true);
        // Done runs after detection has finished because open was called with detect true.
        activity.findViewById(R.id.accessoriesDone).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoneAccessories.class.getName(), next.getComponent().getClassName());
        // The intent carries a file URI, and its parent folder must be the save path.
        File saved = new File(next.getData().getPath());
        assertEquals(StoragePaths.getInstance().getSavePath(activity), saved.getParent());
        BitmapFactory.Options png = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, which gives the size and MIME type without
        // decoding pixels.
        png.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), png);
        assertEquals("image/png", png.outMimeType);

        DoneAccessories done = Robolectric.buildActivity(DoneAccessories.class, next).setup().get();
        Bitmap result = bitmapOf(((ImageView) done.findViewById(R.id.resultImageView)).getDrawable());
        // DoneAccessories must show the saved file at full size.
        assertEquals(png.outWidth, result.getWidth());
        assertEquals(png.outHeight, result.getHeight());
    }

    @Test
    public void facelessPictureToastsOnCategoryTapAndAddsNothing() throws Exception {
        Bitmap plain = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        // With one flat colour there is no face to find, so tapping a category must toast and add
        // no sticker.
        plain.eraseColor(Color.rgb(40, 90, 200));
        AccessoriesActivity activity = open(write(plain, "faceless.png"), true);
        // The reset drops any toast raised while opening, so the latest toast comes from the
        // click.
        ShadowToast.reset();
        activity.findViewById(R.id.gogglesLayout).performClick();
        assertEquals("Could not find face...", ShadowToast.getTextOfLatestToast());
        // The single child is whatever the layer held from the start.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.stickersView)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.bottomLayout).getVisibility());
    }

    @Test
    public void fileThatIsNoPictureToastsAndFinishes() throws Exception {
        // Text bytes under a .jpg name cannot be decoded, so the activity must toast and finish.
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        // detect is false because the activity finishes before any detection work would matter.
        AccessoriesActivity activity = open(text.getPath(), false);
        assertEquals("unsupported image file", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** AsyncTask work, held here so the test decides when the background runs. */
    private final List<Runnable> background = new ArrayList<>();

    @Before
    public void holdBackgroundWork() {
        // With the executor replaced, execute only queues the runnable, so nothing runs in the
        // background until detect is called.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    private AccessoriesActivity open(String path, boolean detect) throws Exception {
        // setup runs the create, start and resume steps, during which the activity reads imagePath
        // and queues its task.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccessoriesActivity.class)
                .putExtra("imagePath", path);
        AccessoriesActivity activity = Robolectric.buildActivity(AccessoriesActivity.class, intent)
                .setup().get();
        if (detect) {
            detect();
        }
        return activity;
    }

    /** Runs the held face task on a thread of its own, then the main looper's posts. */
    private void detect() throws Exception {
        // The queue is drained one item at a time, each on a fresh thread off the main thread.
        // join waits up to 30 s, after which the loop moves on. The final idle delivers results
        // posted back to the main looper.
        while (!background.isEmpty()) {
            Thread worker = new Thread(background.remove(0));
            worker.start();
            worker.join(30000);
        }
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String facePicture() throws Exception {
        // The sample resource is re-encoded as a PNG file, so the activity loads a real path as it
        // does in the app.
        return write(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                R.drawable.samplemodel1), "face.png");
    }

    private static String write(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static PointF pt(int index) {
        return AccessoriesActivity.landmarkPoints.get(index).getPoint();
    }

    private static Bitmap shownBitmap(AccessoriesActivity activity) {
        return bitmapOf(((ImageView) activity.findViewById(R.id.sourceImageView)).getDrawable());
    }

    private static Bitmap bitmapOf(Drawable drawable) {
        // Only a BitmapDrawable can be read this way, and any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) drawable).getBitmap();
    }

    private static FrameLayout.LayoutParams params(ViewGroup layer, int index) {
        View child = layer.getChildAt(index);
        // The child is checked to be a StickerView before its parameters, which are FrameLayout
        // params inside the layer, are read.
        assertTrue(child instanceof StickerView);
        return (FrameLayout.LayoutParams) child.getLayoutParams();
    }

    /** A finger tap on the strip's first thumbnail, as the RecyclerView receives it. */
    private static void tapFirstSticker(AccessoriesActivity activity) {
        RecyclerView strip = activity.findViewById(R.id.stickersRecyclerView);
        View first = strip.getChildAt(0);
        // The thumbnail's centre is taken in the strip's own coordinates, including any
        // translation.
        float x = first.getX() + first.getWidth() / 2f;
        float y = first.getY() + first.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN then UP at the same spot, 50 ms apart, makes a short press with no movement that
        // reads as a tap rather than a drag or long press.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
