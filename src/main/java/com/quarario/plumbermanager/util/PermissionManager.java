package com.quarario.plumbermanager.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks and requests. Requests made for a Fragment go through the Fragment,
 * so its own onRequestPermissionsResult gets the answer.
 */
public class PermissionManager {

    public static boolean checkLocation(Activity activity) {
        return isGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * ACCESS_FINE_LOCATION comes first, as the callers read only permissions[0] of the result.
     */
    public static void requestLocation(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
    }

    public static boolean checkPhoneCall(Context context) {
        return isGranted(context, Manifest.permission.CALL_PHONE);
    }

    public static void requestPhoneCall(Fragment fragment, int requestCode) {
        fragment.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, requestCode);
    }

    public static boolean checkCameraPermission(Context context) {
        return isGranted(context, Manifest.permission.CAMERA);
    }

    public static boolean checkWriteExternalStoragePermission(Context context) {
        return isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Asks for the camera and for writing the photo file together.
     */
    public static void invokeCamera(Fragment fragment, int requestCode) {
        fragment.requestPermissions(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
