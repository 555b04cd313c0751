package com.quarario.plumbermanager.util.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarario.plumbermanager.util.Utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image helpers: the file path behind a Uri, decoding scaled down to a view, and dp to pixels.
 */
public class ImageUtils {

    /**
     * Returns the file path of a file:// Uri or of a content:// Uri that has a data column, and
     * null otherwise.
     */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String path = null;
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0) {
                        path = cursor.getString(index);
                    }
                }
            } finally {
                Utils.close(cursor);
            }
            return path;
        }
        return null;
    }

    /**
     * Decodes the image with a power-of-two sample size so it is not much larger than the view.
     * A view not measured yet is sized by its layout params, or else by the screen. Returns null
     * when the image cannot be read.
     */
    public static Bitmap getScaledBitmap(Context context, Uri uri, ImageView imageView) {
        if (uri == null) {
            return null;
        }
        int reqWidth = targetSize(imageView.getWidth(), imageView.getLayoutParams(), true);
        int reqHeight = targetSize(imageView.getHeight(), imageView.getLayoutParams(), false);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            Utils.close(in);
        }

        int sampleSize = 1;
        if (options.outWidth > 0 && options.outHeight > 0) {
            while (options.outWidth / (sampleSize * 2) >= reqWidth
                    && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }

        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            Utils.close(in);
        }
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    private static int targetSize(int measured, ViewGroup.LayoutParams params, boolean width) {
        if (measured > 0) {
            return measured;
        }
        if (params != null) {
            int size = width ? params.width : params.height;
            if (size > 0) {
                return size;
            }
        }
        return width ? Resources.getSystem().getDisplayMetrics().widthPixels
                : Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
