package com.quarario.plumbermanager.ui.order;

/**
 * The order code for an order closed without a second charge (state 7, "扫码确认"); the id comes
 * under "extra_order_id_no".
 */
public class OrderBarcodeNoTwiceActivity extends OrderBarcodeActivity {

    public static final String EXTRA_ORDER_ID_NO = "extra_order_id_no";

    @Override
    protected String getOrderIdKey() {
        return EXTRA_ORDER_ID_NO;
    }
}
