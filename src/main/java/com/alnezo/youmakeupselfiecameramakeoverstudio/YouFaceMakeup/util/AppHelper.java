/*
 * Process-wide singleton for image intents. openImagePicker starts ACTION_GET_CONTENT limited to
 * images, and the chosen item returns to the activity's onActivityResult. shareImage and
 * shareToTwitter both send the file through the ACTION_SEND intent built by imageIntent; the
 * second addresses it to one package after checking that the package is installed. randomInt draws
 * from one shared Random.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.alnezo.youmakeupselfiecameramakeoverstudio.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * Opens the image picker and shares images to other apps.
 */
public class AppHelper {
    /** The picked image comes back to the activity's onActivityResult under this code. */
    public static final int REQUEST_PICK_IMAGE = 201;

    private static final String TWITTER_PACKAGE = "com.twitter.android";

    private static AppHelper instance;

    private final Random random = new Random();
    private WeakReference<Activity> activity;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    /**
     * Keeps the activity the helper currently works for. Only a weak reference is held, so the
     * helper does not keep a finished activity alive.
     */
    public void init(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /**
     * Starts the system picker for one image; the result comes back as request 201.
     */
    public void openImagePicker(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * A random number from min to max, both included.
     */
    public int randomInt(int min, int max) {
        // nextInt(n) yields 0 to n - 1, so the span is max - min + 1: randomInt(3, 5) draws
        // nextInt(3), which gives 0 to 2, and adds 3, giving 3 to 5. With max below min the bound
        // is not positive and Random.nextInt throws IllegalArgumentException.
        return min + random.nextInt(max - min + 1);
    }

    /**
     * Lets the user choose an app to send the image file to.
     */
    public void shareImage(Activity activity, String path, View anchor) {
        activity.startActivity(Intent.createChooser(imageIntent(path),
                activity.getString(R.string.share)));
    }

    /**
     * Sends the image file to the Twitter app, or says on the anchor view that it is not
     * installed.
     */
    public void shareToTwitter(Activity activity, String path, View anchor) {
        try {
            // Flag 0 asks for no extra details; the call serves only as an installed check,
            // throwing NameNotFoundException when the package is absent.
            activity.getPackageManager().getPackageInfo(TWITTER_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Snackbar.make(anchor, R.string.twitter_not_installed, Snackbar.LENGTH_SHORT).show();
            return;
        }
        Intent intent = imageIntent(path);
        intent.setPackage(TWITTER_PACKAGE);
        activity.startActivity(intent);
    }

    private Intent imageIntent(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        return intent;
    }
}
