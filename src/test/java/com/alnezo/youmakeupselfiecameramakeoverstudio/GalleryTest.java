/*
 * Robolectric tests with native graphics that drive MainActivity through its home buttons. setUp
 * grants both storage permissions, empties the save folder and registers a media provider before
 * starting the activity. save writes small JPEGs with chosen modification times, so each test
 * controls the newest-first order. Helpers advance the main looper, wait for the gallery's
 * worker-thread scan, tap or long-press grid cells and confirm dialogs. Deletes are checked on
 * disk, in the UI and in the media store deletes Robolectric records.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.model.PhotoItem;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.Exit_Activity;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.GalleryFragment;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.MainActivity;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.MakeupFrag;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.PhotoViewFragment;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.SampleImagesFragment;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.SubActivity;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/**
 * My creations (job 4), the samples (job 5) and the photo viewer (job 9), run from the home
 * buttons with the storage permission granted and pictures in the save folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * Base modification time in milliseconds; tests add offsets to it to set the order of their
     * files.
     */
    private static final long T = 1_600_000_000_000L;
    private MainActivity main;
    private File dir;

    @Before
    public void setUp() {
        // Granted up front, so storage checks pass and no permission request interrupts the
        // screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The same folder the app saves into, so the files written by save are what the gallery
        // scans.
        dir = new File(StoragePaths.getInstance().getSavePath(RuntimeEnvironment.getApplication()));
        File[] old = dir.listFiles();
        // Files left by an earlier test are removed, so each test sees only its own. listFiles
        // returns null when the folder cannot be read, hence the null check.
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        // The media store records deletes here (its fake refuses rows it never held).
        ShadowContentResolver.registerProviderInternal("media", null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
    }

    @Test
    public void creationsListNewestFirstWithEqualTimesInScanOrder() throws Exception {
        File a = save("a.jpg", T);
        File d = save("d.jpg", T + 1000);
        // More than 2^31 ms newer: a difference cast to int would change sign.
        File b = save("b.jpg", T + 3_000_000_000L);
        File c = save("c.jpg", T + 3_000_000_000L);
        RecyclerView grid = openCreations();
        // Pictures exist, so the empty-folder text is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.txtEmpty).getVisibility());
        assertEquals(4, grid.getAdapter().getItemCount());

        List<String> expected = new ArrayList<>();
        for (File f : dir.listFiles()) { // equal times keep the folder's listing order
            if (f.equals(b) || f.equals(c)) expected.add(f.getPath());
        }
        // After the two newest files, d at T + 1000 comes before a at T.
        expected.add(d.getPath());
        expected.add(a.getPath());
        tapCell(grid, 0);
        List<String> shown = new ArrayList<>();
        // The viewer receives the whole sorted list as its list argument, so comparing it checks
        // the grid's full order, not just the first cell.
        for (PhotoItem p : shown().getArguments().<PhotoItem>getParcelableArrayList("list")) {
            shown.add(p.getPath());
        }
        assertEquals(expected, shown);
    }

    @Test
    public void creationsWithNoPictureShowTxtEmpty() {
        RecyclerView grid = openCreations();
        // With an emptied folder the text shows and the grid itself is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtEmpty).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void viewerLabelSwipeBarsShareAndDelete() throws Exception {
        File old = save("old.jpg", T);
        File mid = save("mid.jpg", T + 1000);
        File newest = save("new.jpg", T + 2000);
        // Newest first gives new, mid, old, so cell 1 opens mid and the label reads 2/3; moving to
        // page 2 shows old as 3/3.
        tapCell(openCreations(), 1);
        assertTrue(shown() instanceof PhotoViewFragment);
        TextView label = main.findViewById(R.id.txtPhotoPos);
        assertEquals("2/3", label.getText().toString());
        ViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        idle(500);
        assertEquals("3/3", label.getText().toString());

        View top = shown().getView().findViewById(R.id.toolbar);
        View bottom = shown().getView().findViewById(R.id.toolbarBottom);
        // Heights are non-zero only after layout, and the translation checks below depend on them.
        assertTrue(top.getHeight() > 0 && bottom.getHeight() > 0);
        // A tap on a page slides the top bar up and the bottom bar down, each by its own height. A
        // second tap on a page brings both back to 0. idle(500) lets each slide finish.
        pager.getChildAt(0).performClick();
        idle(500);
        assertEquals(-top.getHeight(), top.getTranslationY(), 0.01f);
        assertEquals(bottom.getHeight(), bottom.getTranslationY(), 0.01f);
        pager.getChildAt(1).performClick();
        idle(500);
        assertEquals(0f, top.getTranslationY(), 0.01f);
        assertEquals(0f, bottom.getTranslationY(), 0.01f);

        main.findViewById(R.id.btnShare).performClick();
        idle(0);
        // Sharing goes through a chooser that wraps an ACTION_SEND carrying the current page's
        // file, old, as a file uri.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(old), send.getParcelableExtra(Intent.EXTRA_STREAM));

        main.findViewById(R.id.btnDelete).performClick();
        pressOk();
        assertFalse(old.exists());
        assertTrue(mid.exists() && newest.exists());
        // After old, the last page, is deleted, the pager keeps two pages and shows the new last
        // one, so the label reads 2/2.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("2/2", label.getText().toString());
        // The deleted file's media store row must also be removed, matched by its path.
        assertMediaStoreDelete(old);
    }

    @Test
    public void labelStartsAtOneAndFollowsADelete() throws Exception {
        File newest = save("new.jpg", T + 2000);
        save("mid.jpg", T + 1000);
        save("old.jpg", T);
        // new is the newest, so cell 0 opens it at 1/3. After it is deleted, the label stays at
        // the first position and reads 1/2.
        tapCell(openCreations(), 0);
        TextView label = main.findViewById(R.id.txtPhotoPos);
        assertEquals("1/3", label.getText().toString());
        main.findViewById(R.id.btnDelete).performClick();
        pressOk();
        assertFalse(newest.exists());
        assertEquals("1/2", label.getText().toString());
    }

    @Test
    public void deletingTheOnlyPhotoLeavesTheViewerAsItsBackButtonDoes() throws Exception {
        File only = save("only.jpg", T);
        tapCell(openCreations(), 0);
        main.findViewById(R.id.btnDelete).performClick();
        pressOk();
        assertFalse(only.exists());
        // With no photo left, the viewer does not stay open: MainActivity finishes and starts
        // Exit_Activity.
        assertTrue(main.isFinishing());
        assertEquals(Exit_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void samplesAndCreationsAlsoShowInASubActivity() throws Exception {
        save("only.jpg", T);
        SubActivity samples = sub(SampleImagesFragment.class);
        assertEquals(main.getString(R.string.model), samples.getSupportActionBar().getTitle().toString());
        SubActivity creations = sub(GalleryFragment.class);
        // The long press in the sub activity's grid must show the delete item in that activity's
        // own toolbar, not in MainActivity's.
        longPress(scanned(creations), 0);
        assertTrue(((Toolbar) creations.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_delete).isVisible());
    }

    @Test
    public void longPressSelectsAndDeleteItemDeletesTheSelection() throws Exception {
        File newest = save("new.jpg", T + 2000);
        File mid = save("mid.jpg", T + 1000);
        File old = save("old.jpg", T);
        RecyclerView grid = openCreations();
        assertFalse(deleteItemVisible());
        // Cells 0 and 2 hold new and old; mid in cell 1 stays unselected and shows no overlay.
        longPress(grid, 0);
        longPress(grid, 2);
        assertEquals(View.VISIBLE, cell(grid, 0).findViewById(R.id.viewSelected).getVisibility());
        assertEquals(View.GONE, cell(grid, 1).findViewById(R.id.viewSelected).getVisibility());
        assertTrue(deleteItemVisible());

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_delete, 0);
        pressOk();
        assertFalse(newest.exists() || old.exists());
        assertTrue(mid.exists());
        // One picture remains, both deleted files left the media store, and the emptied selection
        // hides the delete item again.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertMediaStoreDelete(newest);
        assertMediaStoreDelete(old);
        assertFalse(deleteItemVisible());
    }

    @Test
    public void secondLongPressUnselectsAndLastUnselectHidesDeleteItem() throws Exception {
        save("new.jpg", T + 1000);
        save("old.jpg", T);
        RecyclerView grid = openCreations();
        longPress(grid, 0);
        longPress(grid, 1);
        // A second long press on a selected cell unselects it. The delete item stays while any
        // cell is selected and hides with the last one.
        longPress(grid, 0);
        assertEquals(View.GONE, cell(grid, 0).findViewById(R.id.viewSelected).getVisibility());
        assertTrue("one still selected", deleteItemVisible());
        longPress(grid, 1);
        assertEquals(View.GONE, cell(grid, 1).findViewById(R.id.viewSelected).getVisibility());
        assertFalse(deleteItemVisible());
    }

    @Test
    public void samplesListSevenAndTapOpensEditorOnThatSample() {
        // btnPurikura opens the samples screen with its title and the up arrow in the action bar.
        main.findViewById(R.id.btnPurikura).performClick();
        idle(500);
        assertTrue(shown() instanceof SampleImagesFragment);
        assertEquals(main.getString(R.string.model), main.getSupportActionBar().getTitle().toString());
        assertTrue((main.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        assertEquals(7, list.getAdapter().getItemCount());
        tapCell(list, 1);
        idle(500);
        Fragment editor = shown();
        assertTrue(editor instanceof MakeupFrag);
        assertFalse("the editor found the sample's face and stayed", main.isFinishing());
        // Tapping sample 1 opens MakeupFrag with that sample's drawable id, as a decimal string,
        // in its SELECTED_IMAGES argument.
        assertEquals(String.valueOf(R.drawable.samplemodel2),
                editor.getArguments().getString("SELECTED_IMAGES"));
    }

    private void idle(long ms) {
        // idleFor moves the looper's clock ahead by ms and runs the tasks that fall due; idle then
        // runs whatever those tasks posted for now. A value of 0 only drains pending work; 500
        // waits out animations and delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens My creations and waits for its scan. */
    private RecyclerView openCreations() {
        main.findViewById(R.id.btnMyDocs).performClick();
        idle(500);
        assertTrue(shown() instanceof GalleryFragment);
        return scanned(main);
    }

    /** The screen opened in a SubActivity, as BaseActivity.addFragment hands it over. */
    private SubActivity sub(Class<? extends Fragment> screen) {
        // addFragment starts a SubActivity instead of changing MainActivity. Robolectric does not
        // launch it, so the started intent is taken and the activity is built from it by hand.
        main.addFragment(screen.getName(), null);
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        idle(500);
        assertEquals(screen, sub.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        return sub;
    }

    /** Waits (bounded) for the gallery's scan on the worker thread to post back. */
    private RecyclerView scanned(Activity activity) {
        View progress = activity.findViewById(R.id.progressBar);
        // Up to 500 rounds of 10 ms, about 5 seconds. The real sleep lets the worker thread
        // finish, and idle(0) runs the result it posted to the main thread, which hides the
        // progress bar.
        for (int i = 0; i < 500 && progress.getVisibility() != View.GONE; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(0);
        }
        assertEquals(View.GONE, progress.getVisibility());
        return activity.findViewById(R.id.recycler_view);
    }

    /** The fragment in MainActivity's container. */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private View cell(RecyclerView grid, int pos) {
        // findViewHolderForAdapterPosition returns null for a position with no laid-out cell, so
        // only cells on screen can be used.
        return grid.findViewHolderForAdapterPosition(pos).itemView;
    }

    private void tapCell(RecyclerView grid, int pos) {
        // performClick calls the cell's click listener directly, without touch events.
        cell(grid, pos).performClick();
        idle(500);
    }

    private void longPress(RecyclerView grid, int pos) {
        // performLongClick returns true only when a long-click listener consumed the press, so the
        // assert checks that the cell handles long presses.
        assertTrue(cell(grid, pos).performLongClick());
        idle(0);
    }

    /** BaseActivity's delete item in the action bar (MainActivity's toolbar). */
    private boolean deleteItemVisible() {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_delete).isVisible();
    }

    /** OK in the confirmation dialog just shown. */
    private void pressOk() {
        idle(0);
        // button1 is the dialog's positive button. The idle(0) before it lets the dialog appear,
        // and the idle(500) after it lets the delete and its UI updates finish.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle(500);
    }

    private void assertMediaStoreDelete(File file) {
        // A match needs the images table uri and the file's absolute path as the first selection
        // argument, the form removeFromMediaStore uses.
        for (ShadowContentResolver.DeleteStatement d : shadowOf(main.getContentResolver()).getDeleteStatements()) {
            if (d.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    && file.getAbsolutePath().equals(d.getSelectionArgs()[0])) {
                return;
            }
        }
        throw new AssertionError("no media store delete for " + file);
    }

    private File save(String name, long modified) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 90, 200));
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The order tests depend on this time, so a refused setLastModified fails here instead of
        // showing up later as a wrong order.
        assertTrue(file.setLastModified(modified));
        return file;
    }
}
