/*
 * Mutable holder for an order id, a personage id, an amount and an information text. It has only
 * the implicit no-argument constructor, so every field starts null until its setter runs.
 */
package com.quarario.plumbermanager.model.post;

public class ConfirmBill {
    private String orderid;
    private String personageid;
    /**
     * The amount is kept as a String, so no parsing or rounding happens here.
     */
    private String moneying;
    private String information;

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

    public String getMoneying() {
        return moneying;
    }

    public void setMoneying(String moneying) {
        this.moneying = moneying;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }
}
