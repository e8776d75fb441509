package com.telrodex.iot.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks.
 */
public class PermissionUtil {

    private static final String[] PERMISSIONS_STORAGE_CAMERA = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Checks the storage read/write and camera permissions. The missing ones are requested with
     * requestCode.
     *
     * @return true when all are granted, false when a request was made
     */
    public static boolean isGrantExternalRW(Activity activity, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS_STORAGE_CAMERA) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }
}
