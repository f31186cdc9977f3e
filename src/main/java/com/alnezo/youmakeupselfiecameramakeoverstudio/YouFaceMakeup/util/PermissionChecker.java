/*
 * Process-wide singleton whose hasPermissions checks READ_EXTERNAL_STORAGE and
 * WRITE_EXTERNAL_STORAGE in turn. On the first one missing it asks for both and returns false. A
 * false result therefore only means a request is pending, and the caller must try again once the
 * answer arrives.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks the storage permissions and asks for them when they are missing.
 */
public class PermissionChecker {
    /** The answer comes back to the activity's onRequestPermissionsResult under this code. */
    public static final int REQUEST_STORAGE = 101;

    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static PermissionChecker instance;

    public static PermissionChecker getInstance() {
        if (instance == null) {
            instance = new PermissionChecker();
        }
        return instance;
    }

    /**
     * Returns true when both storage permissions are granted. Otherwise it requests them and
     * returns false.
     */
    public boolean hasPermissions(Activity activity) {
        for (String permission : STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                // Requesting the whole array keeps both permissions in one answer under the same
                // request code.
                ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_STORAGE);
                return false;
            }
        }
        return true;
    }
}
