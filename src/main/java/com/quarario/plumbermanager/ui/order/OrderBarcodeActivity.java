/*
 * Shows an order id from the launching intent as a QR code and as text. updateUI sets up the
 * toolbar, reads the id under the key that getOrderIdKey returns, and draws it through createCode,
 * which turns the encoder's bit matrix into a bitmap pixel by pixel. Subclasses change only that
 * key.
 */
package com.quarario.plumbermanager.ui.order;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.ui.BaseActivity;

/**
 * 订单二维码界面: shows the order id handed in under "extra_order_id" as a QR code for the customer
 * to scan, with the id under it. Subclasses read the id under another key.
 */
public class OrderBarcodeActivity extends BaseActivity {

    public static final String EXTRA_ORDER_ID = "extra_order_id";

    /**
     * Requested width and height of the code, in pixels.
     */
    private static final int CODE_SIZE = 480;

    @Override
    protected int getContentView() {
        return R.layout.activity_order_barcode;
    }

    /**
     * The intent key under which the caller puts the order id.
     */
    protected String getOrderIdKey() {
        return EXTRA_ORDER_ID;
    }

    @Override
    protected void updateUI() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("订单二维码");
        }
        // With a missing or empty id neither view is filled and the layout's own contents stay.
        String orderId = getIntent().getStringExtra(getOrderIdKey());
        if (!TextUtils.isEmpty(orderId)) {
            ((ImageView) findViewById(R.id.order_barcode_iv_code)).setImageBitmap(createCode(orderId));
            ((TextView) findViewById(R.id.order_barcode_tv_order_id)).setText(orderId);
        }
    }

    private static Bitmap createCode(String text) {
        BitMatrix matrix;
        try {
            // An encoding failure is rethrown unchecked, so it ends the activity.
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, CODE_SIZE, CODE_SIZE);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
        // Sizes are read back from the matrix instead of assuming CODE_SIZE.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major layout: pixel (x, y) goes to y * width + x, so x 3, y 2 in a 480-wide
                // matrix lands at 963. Set bits become black, clear ones white.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because the rows are packed with no gap.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow acts like the back key; the call still falls through to super, whose
            // result is returned.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
