/*
 * Checks that each of the three barcode screens shows a QR code and an id label that both carry
 * the order id it was started with. Each screen is launched under the extra key its caller uses.
 * The code's bitmap is read back from its ImageView and decoded with ZXing, and the decoded text
 * is compared with the id that was passed in.
 */
package com.quarario.plumbermanager.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quarario.plumbermanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OrderBarcodeActivityTest {

    /** Starts the screen as its caller does and decodes the QR image it shows. */
    private static void assertShowsCode(Class<? extends Activity> screen, String key, String orderId)
            throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, orderId);
        // setup() takes the activity through create, start and resume, so the code image and the
        // id label are already filled when they are read.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();

        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.order_barcode_iv_code))
                .getDrawable()).getBitmap();
        // getPixels fills one int per pixel, row by row, because that is the layout
        // RGBLuminanceSource expects. HybridBinarizer then thresholds the pixels to black and
        // white for the reader. If no QR code is found, decode throws, and the test fails.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();

        assertEquals(orderId, decoded);
        assertEquals(orderId, ((TextView) activity.findViewById(R.id.order_barcode_tv_order_id)).getText().toString());
    }

    @Test
    public void eachBarcodeScreenShowsTheOrderItWasGiven() throws Exception {
        // OrderListFragment / OrderDetailActivity for state 4
        assertShowsCode(OrderBarcodeActivity.class, "extra_order_id", "2013");
        // OrderListFragment for state 7
        assertShowsCode(OrderBarcodeNoTwiceActivity.class, "extra_order_id_no", "2014");
        // CleanerOrderListFragment for state 4
        assertShowsCode(OrderBarcodeFeatureActivity.class, "order_id", "3004");
    }
}
