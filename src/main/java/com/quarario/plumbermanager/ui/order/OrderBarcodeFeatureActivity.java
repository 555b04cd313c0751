package com.quarario.plumbermanager.ui.order;

/**
 * The order code a cleaner shows for payment ("扫码支付"); the id comes under "order_id".
 */
public class OrderBarcodeFeatureActivity extends OrderBarcodeActivity {

    public static final String ORDER_ID = "order_id";

    @Override
    protected String getOrderIdKey() {
        return ORDER_ID;
    }
}
