/*
 * Runs the app's main screen: it fills the window with the home fragment, routes named user
 * actions to an image picker or other fragments, takes in images shared or sent for editing, and
 * manages one full-screen interstitial ad. onCreate builds the ad, then either hands the launch
 * intent to onNewIntent or shows HomeFrag. dispatchAction records the action, checks storage
 * permission and acts; when a grant arrives, onRequestPermissionsResult replays the recorded
 * action. Picker results come back through onActivityResult: the REQUEST_PICK_IMAGE path opens
 * MakeupFrag in place, and request 202 starts AccessoriesActivity with the image path. Almost
 * every entry point catches and logs its exceptions, so a failed step leaves the current screen as
 * it is.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alnezo.youmakeupselfiecameramakeoverstudio.AppState;
import com.alnezo.youmakeupselfiecameramakeoverstudio.R;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.base.BaseActivity;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util.AppHelper;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util.ImageManager;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util.PermissionChecker;
import com.alnezo.youmakeupselfiecameramakeoverstudio.faceaccessories.beautyeditor.AccessoriesActivity;

import java.io.File;

public class MainActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through MainActivity_ViewBinding, which throws if the
     * layout lacks R.id.toolbar; it is null before that call.
     */
    @SuppressLint("ResourceType")
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * This is static so the static ad methods can reach it. Each onCreate replaces it, so it
     * always refers to the ad built by the latest MainActivity; onDestroy drops it while it is
     * still this activity's own, so it keeps no finished activity alive.
     */
    public static InterstitialAd interstitialAd;
    /**
     * The same ad this instance stored in the static field, kept so onDestroy can tell whether the
     * static field still points to it.
     */
    private InterstitialAd ownInterstitialAd;
    private AppHelper appHelper;
    /**
     * Set in onCreate; the ACTION_INTENT_FILTER branch of dispatchAction also fills it lazily if
     * it is still null.
     */
    private ImageManager imagePicker;

    /**
     * The uri of an image shared into the app, stored by setImageUri and read only by the
     * ACTION_INTENT_FILTER branch of dispatchAction.
     */
    private Uri imageUri;
    /**
     * The last action passed to dispatchAction, replayed by onRequestPermissionsResult once
     * storage permission is granted.
     */
    private String pendingAction;

    /**
     * Expects interstitialAd to have been set, which onCreate does before its first call; it sends
     * a request only when the ad is neither loading nor loaded, so the calls from onCreate and
     * from onAdClosed never stack requests.
     */
    public static void loadInterstitialAd() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Shows the ad only if one has finished loading; otherwise it calls the empty callback, and
     * nothing is queued to show later.
     */
    public static void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            emptyAdCallback();
        }
    }

    /**
     * Does nothing; both the ad-closed listener and the no-ad path of showInterstitialAd call it,
     * so anything added here runs on either path.
     */
    public static void emptyAdCallback() {
    }

    /**
     * The uri must be stored before dispatching, because the ACTION_INTENT_FILTER branch reads
     * imageUri to copy the image and open the makeup screen.
     */
    private void setImageUri(Uri selectedImage) {
        this.imageUri = selectedImage;
        dispatchAction("ACTION_INTENT_FILTER");
    }

    /**
     * For a content uri this returns the DATA column of the first row. With no cursor it falls
     * back to the uri's own path. On an empty cursor getString throws, and the caller's catch
     * swallows it, so no screen opens. The cursor is read from its first row only, and closed
     * either way.
     */
    private String getRealPathFromUri(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);

        if (cursor == null) {
            return contentUri.getPath();
        } else {
            try {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

                return cursor.getString(idx);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * A null path is ignored; otherwise the path goes to MakeupFrag under the key SELECTED_IMAGES,
     * with HomeFrag's name as switchFragment's second argument.
     */
    private void showMakeupFragment(String imagePath) {
        if (imagePath != null){
            try {
                Bundle bundle = new Bundle();
                bundle.putString("SELECTED_IMAGES", imagePath);
                switchFragment(MakeupFrag.class.getName(), HomeFrag.class.getName(), bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches exact, case-sensitive strings: EDIT opens the image picker, CAMERA calls
     * pickImageFromGallery, ACTION_GALLERY_CREATIONS and SAMPLE switch to their fragments, and
     * ACTION_INTENT_FILTER copies imageUri into a file; any other string does nothing.
     */
    public void dispatchAction(String actionType) {
        // Recorded before the permission check, so an action blocked for lack of permission can be
        // replayed when the grant result arrives.
        pendingAction = actionType;
        if (actionType.equals("EDIT")) {
            try {
                if (PermissionChecker.getInstance().hasPermissions(this)) {
                    try {
                        // The picker is opened first and the ad is shown after; if opening throws,
                        // the inner catch logs it and no ad is shown.
                        appHelper.openImagePicker(this);
                        showInterstitialAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }catch (NoSuchMethodError noError){
                noError.printStackTrace();
            }catch (NullPointerException nError){
                nError.printStackTrace();
            }catch (IllegalStateException sError){
                sError.printStackTrace();
            }catch (NumberFormatException nfError){
                nfError.printStackTrace();
            }catch (ActivityNotFoundException aError){
                aError.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (actionType.equals("CAMERA")) {
            try {
                if (PermissionChecker.getInstance().hasPermissions(this)) {
                    try {
                        // The picker started here reports back under request code 202, handled in
                        // onActivityResult.
                        pickImageFromGallery();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }catch (NoSuchMethodError noError){
                noError.printStackTrace();
            }catch (NullPointerException nError){
                nError.printStackTrace();
            }catch (IllegalStateException sError){
                sError.printStackTrace();
            }catch (NumberFormatException nfError){
                nfError.printStackTrace();
            }catch (ActivityNotFoundException aError){
                aError.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (actionType.equals("ACTION_GALLERY_CREATIONS")) {
            try {
                if (PermissionChecker.getInstance().hasPermissions(this)) {
                    try {
                        switchFragment(GalleryFragment.class.getName(), HomeFrag.class.getName(), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }catch (NoSuchMethodError noError){
                noError.printStackTrace();
            }catch (NullPointerException nError){
                nError.printStackTrace();
            }catch (IllegalStateException sError){
                sError.printStackTrace();
            }catch (NumberFormatException nfError){
                nfError.printStackTrace();
            }catch (ActivityNotFoundException aError){
                aError.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (actionType.equals("SAMPLE")) {
            try {
                if (PermissionChecker.getInstance().hasPermissions(this)) {
                    try {
                        switchFragment(SampleImagesFragment.class.getName(), HomeFrag.class.getName(), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }catch (NoSuchMethodError noError){
                noError.printStackTrace();
            }catch (NullPointerException nError){
                nError.printStackTrace();
            }catch (IllegalStateException sError){
                sError.printStackTrace();
            }catch (NumberFormatException nfError){
                nfError.printStackTrace();
            }catch (ActivityNotFoundException aError){
                aError.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (actionType.equals("ACTION_INTENT_FILTER") && PermissionChecker.getInstance().hasPermissions(this)) {
            try {
                if (imagePicker == null) {
                    imagePicker = ImageManager.getInstance();
                }
                // Copies the shared image to a file with a .jpg suffix and opens MakeupFrag with
                // the returned path; a null path opens nothing.
                showMakeupFragment(imagePicker.copyImageToFile(this, imageUri, ".jpg"));
            }catch (NoSuchMethodError noError){
                noError.printStackTrace();
            }catch (NullPointerException nError){
                nError.printStackTrace();
            }catch (IllegalStateException sError){
                sError.printStackTrace();
            }catch (NumberFormatException nfError){
                nfError.printStackTrace();
            }catch (ActivityNotFoundException aError){
                aError.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Two request codes are handled: REQUEST_PICK_IMAGE, from the picker opened by appHelper, and
     * 202, from pickImageFromGallery; any other code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AppHelper.REQUEST_PICK_IMAGE:
                try {
                    // Only a successful pick is acted on, so a cancelled pick leaves the current
                    // screen in place.
                    if (resultCode == RESULT_OK) {
                        String imagePath = imagePicker.getImagePathFromResult(MainActivity.this, data);
                        showMakeupFragment(imagePath);
                    }
                }catch (NoSuchMethodError noError){
                    noError.printStackTrace();
                }catch (NullPointerException nError){
                    nError.printStackTrace();
                }catch (IllegalStateException sError){
                    sError.printStackTrace();
                }catch (NumberFormatException nfError){
                    nfError.printStackTrace();
                }catch (ActivityNotFoundException aError){
                    aError.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }

                    break;
            // No result code is checked here; if data is null, the NullPointerException from
            // getData is caught below and no screen opens.
            case 202:
                try {
                    Uri selectedImage = data.getData();
                    File file = new File(selectedImage.getPath());
                    String imagePath = getRealPathFromUri(selectedImage);

                    // The uri goes into shared static state as well as the path going in the
                    // extra, so both are set before AccessoriesActivity starts.
                    AppState.selectedUri = selectedImage;

                    Intent i = new Intent(getApplicationContext(), AccessoriesActivity.class);
                    i.putExtra("imagePath", imagePath);
                    startActivity(i);
                }catch (NoSuchMethodError noError){
                    noError.printStackTrace();
                }catch (NullPointerException nError){
                    nError.printStackTrace();
                }catch (IllegalStateException sError){
                    sError.printStackTrace();
                }catch (NumberFormatException nfError){
                    nfError.printStackTrace();
                }catch (ActivityNotFoundException aError){
                    aError.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
        }
    }

    /**
     * Back never pops fragments here: it always starts Exit_Activity with FLAG_ACTIVITY_CLEAR_TOP
     * and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent backIntent = new Intent(getApplicationContext(), Exit_Activity.class);
            backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(backIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Binding must come before setSupportActionBar, since the toolbar field stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().hide();

        /**
         * Defining Application helper instance
         */
        appHelper = AppHelper.getInstance();
        imagePicker = ImageManager.getInstance();

        /**
         * For Load Ad on activity
         */
        interstitialAd = ownInterstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));

        // Each time the ad is closed the next one starts loading, so an ad is usually ready for
        // the next showInterstitialAd.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                emptyAdCallback();
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();

        Intent mIntent = getIntent();
        try {
            // An EDIT or SEND launch goes through onNewIntent, the same path a later intent takes,
            // and HomeFrag is not switched in here; any other launch shows HomeFrag.
            if (mIntent != null && mIntent.getAction() != null && (mIntent.getAction().equals(Intent.ACTION_EDIT) || mIntent.getAction().equals(Intent.ACTION_SEND))) {
                onNewIntent(mIntent);
            } else {
                switchFragment(HomeFrag.class.getName(), null, null);
            }
        }catch (NoSuchMethodError noError){
            noError.printStackTrace();
        }catch (NullPointerException nError){
            nError.printStackTrace();
        }catch (IllegalStateException sError){
            sError.printStackTrace();
        }catch (NumberFormatException nfError){
            nfError.printStackTrace();
        }catch (ActivityNotFoundException aError){
            aError.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The static ad is cleared only if it is still this instance's own, so a newer
        // MainActivity's ad is not dropped when an older one is destroyed.
        if (interstitialAd == ownInterstitialAd) {
            interstitialAd = null;
        }
        super.onDestroy();
    }

    /**
     * For SEND it takes the uri of the first clip item only; for EDIT it takes the intent's data
     * uri; any other action is ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals(Intent.ACTION_SEND)) {
                    // If clipData is null, the NullPointerException at getItemCount is caught just
                    // below and nothing opens.
                    final ClipData clipData = intent.getClipData();
                    try {
                        if (clipData.getItemCount() > 0) {
                            setImageUri(clipData.getItemAt(0).getUri());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (intent.getAction().equals(Intent.ACTION_EDIT)) {
                    try {
                        setImageUri(intent.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }catch (NoSuchMethodError noError){
            noError.printStackTrace();
        }catch (NullPointerException nError){
            nError.printStackTrace();
        }catch (IllegalStateException sError){
            sError.printStackTrace();
        }catch (NumberFormatException nfError){
            nfError.printStackTrace();
        }catch (ActivityNotFoundException aError){
            aError.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Both request codes replay the pending action, and only the first grant result is checked; a
     * denial or empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionChecker.REQUEST_STORAGE:
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dispatchAction(pendingAction);
                }
                break;
        }
    }

    /**
     * Opens the system gallery picker to choose an image.
     */

    public void pickImageFromGallery() {
        // If no app can handle the pick intent, the ActivityNotFoundException is logged and
        // nothing happens.
        try {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(photoPickerIntent, 202);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (StackOverflowError e){
            e.printStackTrace();
        }
    }

}
