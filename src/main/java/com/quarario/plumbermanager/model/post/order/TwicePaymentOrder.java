package com.quarario.plumbermanager.model.post.order;

/**
 * Request body asking for the second-payment bill of one order.
 */
public class TwicePaymentOrder {
    private String orderid;

    public TwicePaymentOrder(String orderid) {
        this.orderid = orderid;
    }
}
