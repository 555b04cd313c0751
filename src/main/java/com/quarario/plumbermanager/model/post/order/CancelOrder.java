/*
 * Names the order and the personage that a cancellation refers to. Both ids come through the only
 * constructor, and each can be replaced later through its setter.
 */
package com.quarario.plumbermanager.model.post.order;

public class CancelOrder {
    private String orderid;
    private String personageid;

    public CancelOrder(String orderid, String personageid) {
        this.orderid = orderid;
        this.personageid = personageid;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPersonageid() {
        return personageid;
    }

    public void setPersonageid(String personageid) {
        this.personageid = personageid;

    }
}
