/*
 * Drives the app's screens in Robolectric from the outside. It covers the home buttons in
 * MainActivity, the storage permission request they raise, the picker intents that follow and what
 * their results open, images arriving from other apps, the exit screen, and fragment hand-over to
 * SubActivity. A permission request is seen as an activity started for result with code 101;
 * answer grants or denies it in the shadow application and delivers the result back, which replays
 * the pending button action. Most tests open home, click or pick a menu item, then idle the main
 * looper before reading the next started intent or the fragment in R.id.container. Permission
 * state in the application carries over between steps within one test, so the order of grants and
 * denials matters.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.model.PhotoItem;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.DoneFragment;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.Exit_Activity;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.GalleryFragment;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.HomeFrag;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.MainActivity;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.MakeupFrag;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.PhotoViewFragment;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.SampleImagesFragment;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.SubActivity;
import com.alnezo.youmakeupselfiecameramakeoverstudio.faceaccessories.beautyeditor.AccessoriesActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** The app shell (issue 4): home buttons, pickers, open-from-another-app, exit screen, hand-overs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellTest {
    /**
     * Order matters: answer compares it element by element with the permissions the activity asked
     * for.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void editAsksForStorageThenPickedFaceOpensMakeupEditor() throws Exception {
        MainActivity main = home();
        // The click only requests permission; the picker starts once the grant replays the action.
        click(main, R.id.btnEdit);
        grant(main);
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // 201 is the edit picker's request code and 202 the camera picker's.
        assertEquals(201, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        String face = faceFile("edit.jpg");
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(face))));
        // The picked result is handled through posted work, so the looper must run before the
        // container is read.
        idle();
        Fragment shown = shown(main);
        assertTrue(shown instanceof MakeupFrag);
        // A file picked from disk reaches the editor under its own path.
        assertEquals(face, shown.getArguments().getString("SELECTED_IMAGES"));
    }

    @Test
    public void cameraAsksForStorageThenPickedPictureOpensAccessories() throws Exception {
        // AppState.selectedUri is static and outlives a test, so it is cleared to make the final
        // check depend on this run alone.
        AppState.selectedUri = null;
        MainActivity main = home();
        click(main, R.id.btnCamera);
        grant(main);
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(202, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        Uri picked = Uri.fromFile(new File(faceFile("camera.jpg")));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AccessoriesActivity.class.getName(), next.getComponent().getClassName());
        // The accessories screen gets the file path of the picked uri, not the uri string.
        assertEquals(picked.getPath(), next.getStringExtra("imagePath"));
        assertEquals(picked, AppState.selectedUri);
    }

    @Test
    public void myCreationsAndSamplesAskForStorageThenOpenTheirLists() {
        int[] buttons = {R.id.btnMyDocs, R.id.btnPurikura};
        Class<?>[] screens = {GalleryFragment.class, SampleImagesFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            // Permissions granted in the previous pass persist in the application, so each pass
            // starts denied again.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
            MainActivity main = home();
            click(main, buttons[i]);
            // Before an answer the click only asks, so the home screen stays.
            assertTrue(shown(main) instanceof HomeFrag);
            grant(main);
            assertEquals(screens[i], shown(main).getClass());
        }
    }

    @Test
    public void sendAndEditFromAnotherAppOpenMakeupEditorOnJpgCopy() throws Exception {
        byte[] bytes = Files.readAllBytes(new File(faceFile("shared.jpg")).toPath());
        Uri shared = Uri.parse("content://other.app/images/7");
        // The shadow resolver returns these bytes when the activity opens this content uri.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(shared, new ByteArrayInputStream(bytes));
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
        // The shared image travels as clip data, not as the intent's data.
        send.setClipData(ClipData.newRawUri("", shared));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        idle();
        // This first launch has no storage permission yet, so the copy is shown only after the
        // grant.
        grant(main);
        assertCopyShown(main, bytes);

        File edited = new File(faceFile("edited.jpg"));
        Intent edit = new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(edited), "image/jpeg");
        // The second launch needs no answer because the grant from above still holds in the
        // application.
        MainActivity main2 = Robolectric.buildActivity(MainActivity.class, edit).setup().get();
        idle();
        assertCopyShown(main2, Files.readAllBytes(edited.toPath()));
        // Even a plain file uri is copied, so the editor never opens the incoming file itself.
        assertNotEquals(edited.getPath(), shown(main2).getArguments().getString("SELECTED_IMAGES"));
    }

    @Test
    public void backOnHomeOpensExitScreenWhoseButtonsCloseReturnAndRate() {
        MainActivity main = home();
        // Back on the home screen opens the exit screen and closes home at once.
        main.onBackPressed();
        Intent exitIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(Exit_Activity.class.getName(), exitIntent.getComponent().getClassName());
        assertTrue(main.isFinishing());

        Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class, exitIntent).setup().get();
        exit.findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate link carries the app's package as its id query parameter.
        assertEquals(exit.getPackageName(), rate.getData().getQueryParameter("id"));
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.yes).performClick();
        assertTrue(exit.isFinishing());

        // A fresh exit screen is built because the first one is already finishing.
        Exit_Activity stay = Robolectric.buildActivity(Exit_Activity.class).setup().get();
        stay.findViewById(R.id.no).performClick();
        assertReturnsHome(stay);
    }

    @Test
    public void exitMenuSharesOpensMoreAppsWhenOfflineAndRates() {
        Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class).setup().get();
        idle();
        exit.findViewById(R.id.rate).performClick();
        // The rate button's link is kept so the share text can be checked against it.
        String appUrl = shadowOf(exit).getNextStartedActivity().getDataString();
        Menu menu = ((Toolbar) exit.findViewById(R.id.toolbar)).getMenu();

        menu.performIdentifierAction(R.id.share, 0);
        Intent share = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must end with the rate link and have something before it.
        assertTrue(text, text.endsWith(appUrl) && text.length() > appUrl.length());

        // With no active network, the more item still opens its link but first shows a toast.
        shadowOf(exit.getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        menu.performIdentifierAction(R.id.more, 0);
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        Intent more = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertNotNull(more.getData());

        menu.performIdentifierAction(R.id.rate, 0);
        // The menu's rate item uses the market scheme with the package id.
        assertEquals("market://details?id=" + exit.getPackageName(),
                shadowOf(exit).getNextStartedActivity().getDataString());
        assertFalse(exit.isFinishing());
    }

    /** With no store app to open the links, Rate and the menu's more and rate say so and stay. */
    @Test
    public void exitStoreLinksWithoutStoreAppShowToasts() {
        // With activity checking on, Robolectric throws ActivityNotFoundException for intents
        // nothing resolves; the screen must answer each one with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class).setup().get();
        idle();
        exit.findViewById(R.id.rate).performClick();
        assertEquals("unable to find market app", ShadowToast.getTextOfLatestToast());
        Menu menu = ((Toolbar) exit.findViewById(R.id.toolbar)).getMenu();
        for (int item : new int[] {R.id.more, R.id.rate}) {
            // Cleared so each item's own toast is checked, not one left over from the previous
            // item.
            ShadowToast.reset();
            menu.performIdentifierAction(item, 0);
            assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(exit.isFinishing());
    }

    @Test
    public void exitBackAsksAndItsAnswersCloseOrReturnHome() {
        Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class).setup().get();
        AlertDialog dialog = backDialog(exit);
        assertFalse(exit.isFinishing());
        // Back shows a confirmation dialog instead of leaving at once.
        assertEquals("Do You Want to Exit ?", shadowOf(dialog).getMessage().toString());
        assertEquals("YES", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(exit.isFinishing());
        // Yes closes the screen without opening anything else.
        assertNull(shadowOf(exit).getNextStartedActivity());

        Exit_Activity stay = Robolectric.buildActivity(Exit_Activity.class).setup().get();
        AlertDialog again = backDialog(stay);
        assertEquals("NO", again.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertReturnsHome(stay);
    }

    /** Grant replays the pending action; denial, cancel or another code do nothing. */
    @Test
    public void permissionAnswerReplaysThePendingActionOnlyWhenGranted() {
        MainActivity main = home();
        click(main, R.id.btnEdit);
        // A denial leaves nothing started.
        answer(main, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // Code 101 with empty arrays, and code 7 with two zero results (zero is
        // PERMISSION_GRANTED), are both ignored.
        main.onRequestPermissionsResult(101, new String[0], new int[0]);
        main.onRequestPermissionsResult(7, STORAGE, new int[2]);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertTrue(shown(main) instanceof HomeFrag);

        // Only one of the two granted: a click still asks.
        shadowOf(main.getApplication()).grantPermissions(STORAGE[0]);
        click(main, R.id.btnCamera);
        grant(main);
        // After the grant the camera action replays once; the following null shows it did not
        // start twice.
        assertEquals(202, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // Once granted a click acts at once, without asking; 102 replays like 101.
        click(main, R.id.btnEdit);
        assertEquals(201, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // The last clicked action was edit, so this replay opens the edit picker a second time.
        main.onRequestPermissionsResult(102, STORAGE, new int[2]);
        assertEquals(201, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    /** The press effect runs before the action; a click during it is dropped, one after acts. */
    @Test
    public void homeClickActsAfterThePressEffectAndDropsClicksMeanwhile() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity main = home();
        ShadowChoreographer.setPaused(true); // frames now advance with the clock only
        main.findViewById(R.id.btnEdit).performClick();
        // idle() runs only work that is already due, without advancing the clock, so the press
        // effect has not ended and nothing starts.
        idle();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // This click falls inside the first click's press effect and must be dropped.
        main.findViewById(R.id.btnCamera).performClick();
        frames();
        // After a second of frames, only the first click's action has run.
        assertEquals(201, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // The press effect restores the button to full scale when it ends.
        assertEquals(1f, main.findViewById(R.id.btnEdit).getScaleX(), 0f);
        main.findViewById(R.id.btnCamera).performClick();
        frames();
        assertEquals(202, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    /** Edit and Camera pickers: cancels leave home; a content uri opens on a readable copy. */
    @Test
    public void pickerResultsCancelledOrFromContentUri() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity main = home();
        click(main, R.id.btnEdit);
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        click(main, R.id.btnCamera);
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        // The clicks started both pickers; clearing them leaves only what the cancelled results
        // start.
        shadowOf(main).clearNextStartedActivities();
        // RESULT_CANCELED with null data must neither fail nor open anything.
        shadowOf(main).receiveResult(edit, Activity.RESULT_CANCELED, null);
        shadowOf(main).receiveResult(camera, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(shown(main) instanceof HomeFrag);
        assertNull(shadowOf(main).getNextStartedActivity());

        byte[] bytes = Files.readAllBytes(new File(faceFile("picked.jpg")).toPath());
        // A content uri has no readable file path, so the editor must receive a copied file.
        Uri picked = Uri.parse("content://picker/images/3");
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes));
        click(main, R.id.btnEdit);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        assertCopyShown(main, bytes);
    }

    /** addFragment hands class and arguments to SubActivity; its home item shows for DoneFragment. */
    @Test
    public void subActivityShowsHandedOverDoneFragmentWithHomeItem() {
        MainActivity main = home();
        main.addFragment(DoneFragment.class.getName(), DoneFragment.newArguments("/new.jpg", "/old.jpg"));
        Intent handOver = shadowOf(main).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), handOver.getComponent().getClassName());
        // The fragment's class name travels as the intent action and its arguments as extras.
        assertEquals(DoneFragment.class.getName(), handOver.getAction());

        SubActivity sub = Robolectric.buildActivity(SubActivity.class, handOver).setup().get();
        idle();
        Fragment done = shown(sub);
        assertTrue(done instanceof DoneFragment);
        // The arguments arrive unchanged: the same keys and, key by key, equal values.
        assertEquals(handOver.getExtras().keySet(), done.getArguments().keySet());
        for (String key : handOver.getExtras().keySet()) {
            assertEquals(handOver.getExtras().get(key), done.getArguments().get(key));
        }
        Menu menu = ((Toolbar) sub.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_home).isVisible());
        assertTrue(menu.performIdentifierAction(R.id.action_home, 0));
        Intent home = shadowOf(sub).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP removes activities above an existing MainActivity instead of stacking another
        // one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** switchFragment: no name, not on the back stack; a name, on it, and Up/Back pops it. */
    @Test
    public void switchFragmentBackStackInSubActivity() throws Exception {
        ArrayList<PhotoItem> list = new ArrayList<>();
        // One photo, opened at position 0 through the pos and list arguments.
        list.add(new PhotoItem(1, 1L, faceFile("photo.jpg"), 900, 1200));
        Bundle args = new Bundle();
        args.putInt("pos", 0);
        args.putParcelableArrayList("list", list);
        MainActivity main = home();
        main.addFragment(PhotoViewFragment.class.getName(), args);
        SubActivity sub = Robolectric.buildActivity(SubActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        Fragment first = shown(sub);
        assertTrue(first instanceof PhotoViewFragment);
        FragmentManager fm = sub.getSupportFragmentManager();
        // The first fragment is not on the back stack, so Back would finish the activity.
        assertEquals(0, fm.getBackStackEntryCount());
        Menu menu = ((Toolbar) sub.findViewById(R.id.toolbar)).getMenu();
        // The home item shows only for DoneFragment, so it is hidden here.
        assertFalse(menu.findItem(R.id.action_home).isVisible());

        // A non-null name puts the transaction on the back stack under that name.
        sub.switchFragment(PhotoViewFragment.class.getName(), "viewer", args);
        idle();
        assertEquals(1, fm.getBackStackEntryCount());
        assertEquals("viewer", fm.getBackStackEntryAt(0).getName());
        // Up pops the named entry and brings back the same first fragment instance.
        assertTrue(shadowOf(sub).clickMenuItem(android.R.id.home));
        idle();
        assertSame(first, shown(sub));
        assertFalse(sub.isFinishing());
        // With the back stack empty, Back finishes SubActivity.
        sub.onBackPressed();
        assertTrue(sub.isFinishing());
    }

    private static void idle() {
        // Runs only tasks already due; the clock does not move, so delayed work such as the press
        // effect stays pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity home() {
        // setup drives the activity through create, start and resume; the idle then runs whatever
        // those steps posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** One second of 20 ms frames. */
    private static void frames() {
        for (int i = 0; i < 50; i++) {
            // Fifty steps of 20 ms advance the clock by 1000 ms, letting the paused
            // choreographer's frames run one at a time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** A tap, then time for the press effect. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The clock moves a full second so the action that follows the press effect has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void grant(MainActivity main) {
        answer(main, PackageManager.PERMISSION_GRANTED);
    }

    /** Only the storage request was started; the user answers it and the system hands it back. */
    private static void answer(MainActivity main, int result) {
        // The permission request shows up as an activity started for result with code 101.
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(101, request.requestCode);
        assertArrayEquals(STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // Nothing else may have started alongside the request.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // Cleared so later checks see only what the answer starts.
        shadowOf(main).clearNextStartedActivities();
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The grant is also recorded in the application, so later permission checks, including
            // the one on the next click, see it.
            shadowOf(main.getApplication()).grantPermissions(STORAGE);
        }
        // These extras are the keys Activity reads to dispatch the result to
        // onRequestPermissionsResult; both permissions get the same answer.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result, result}));
        idle();
    }

    private static Fragment shown(android.support.v4.app.FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The bundled face sample written as a JPEG file; returns its path. */
    private static String faceFile(String name) throws Exception {
        // Decodes the bundled sample and writes it at quality 90, overwriting any file of that
        // name in the files directory.
        Bitmap face = BitmapFactory.decodeResource(
                RuntimeEnvironment.getApplication().getResources(), R.drawable.samplemodel1);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            face.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static void assertCopyShown(MainActivity main, byte[] bytes) throws Exception {
        Fragment shown = shown(main);
        assertTrue(String.valueOf(shown), shown instanceof MakeupFrag);
        String path = shown.getArguments().getString("SELECTED_IMAGES");
        // The copy handed to the editor must end in .jpg and hold exactly the incoming bytes.
        assertTrue(path, path.endsWith(".jpg"));
        assertArrayEquals(bytes, Files.readAllBytes(new File(path).toPath()));
    }

    private static AlertDialog backDialog(Activity activity) {
        activity.onBackPressed();
        idle();
        // Returns the dialog that the back press just showed.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void assertReturnsHome(Activity activity) {
        // Returning home starts MainActivity with CLEAR_TOP and finishes the current screen.
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }
}
