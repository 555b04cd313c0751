package com.quarario.plumbermanager.util.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for taking a photo with the camera app.
 */
public class PhotoUtil {

    /**
     * Creates an empty JPEG file for the camera to write: in the public pictures folder when the
     * external storage is mounted, else in the temporary folder (the app's cache on Android).
     * Returns null when neither can be created.
     */
    public static File createImageFile() {
        String prefix = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            try {
                if (dir.isDirectory() || dir.mkdirs()) {
                    return File.createTempFile(prefix, ".jpg", dir);
                }
            } catch (IOException | SecurityException ignored) {
            }
        }
        try {
            return File.createTempFile(prefix, ".jpg");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * True when there is a file to write to and an app that answers ACTION_IMAGE_CAPTURE.
     */
    public static boolean isCanCapturePhoto(Context context, File photoFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        return photoFile != null && intent.resolveActivity(context.getPackageManager()) != null;
    }
}
