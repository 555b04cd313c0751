/*
 * Checks that GalleryActivity loads the image URL passed in its intent and shows it, by drawing
 * the resulting drawable into a bitmap and comparing its centre pixel with the colour the stub
 * serves for that file.
 */
package com.quarario.plumbermanager.ui.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.Stub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Before
    public void setUp() {
        Stub.fresh();
    }

    @Test
    public void showsTheImageTheStubServes() {
        // as OrderDetailActivity sends an order image
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("image_uri", "http://images.example/order-2001-b.png");
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        ImageView image = (ImageView) activity.findViewById(R.id.gallery_iv_image);

        // The image loads asynchronously, so the test waits until the ImageView has a drawable.
        Stub.await(() -> image.getDrawable() != null);

        Drawable drawable = image.getDrawable();
        // Drawing into an ARGB_8888 bitmap of the drawable's intrinsic size makes its pixels
        // readable, whatever type the drawable is.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        // the seed's colour of order-2001-b.png, within Glide's RGB_565 decoding
        int expected = Color.parseColor("#7ED321");
        int shown = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Each channel may be off by up to 8, because RGB_565 keeps only 5 or 6 bits per channel.
        // For example, red 0x7E = 126 keeps 5 bits as 15, which comes back as about 123.
        assertEquals(Color.red(expected), Color.red(shown), 8);
        assertEquals(Color.green(expected), Color.green(shown), 8);
        assertEquals(Color.blue(expected), Color.blue(shown), 8);
    }
}
