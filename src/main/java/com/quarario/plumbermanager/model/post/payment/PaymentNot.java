package com.quarario.plumbermanager.model.post.payment;

/**
 * Request body stating that an order needs no second payment.
 */
public class PaymentNot {
    private String userid;
    private String orderid;
    private String personageid;

    public PaymentNot(String userid, String orderid, String personageid) {
        this.userid = userid;
        this.orderid = orderid;
        this.personageid = personageid;
    }
}
