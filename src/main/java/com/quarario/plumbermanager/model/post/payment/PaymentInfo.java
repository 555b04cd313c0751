/*
 * Holds payment data as five strings: orderid, personageid, moneying, information and money. Three
 * constructors fill different subsets of these. The two-argument form sets a personage with a
 * money value. The four-argument form sets the order, personage, moneying and information fields.
 * The empty form leaves everything for the setters.
 */
package com.quarario.plumbermanager.model.post.payment;

public class PaymentInfo {
    private String orderid;
    private String personageid;
    private String moneying;
    private String information;
    private String money;

    public PaymentInfo() {
    }


    /**
     * Sets only personageid and money; orderid, moneying and information stay null.
     */
    public PaymentInfo(String personageid, String money) {
        this.personageid = personageid;
        this.money = money;
    }

    /**
     * Sets the four bill fields and leaves money null.
     */
    public PaymentInfo(String orderid, String personageid, String moneying, String information) {
        this.orderid = orderid;
        this.personageid = personageid;
        this.moneying = moneying;
        this.information = information;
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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    @Override
    public String toString() {
        // money is omitted from this text. An instance from the two-argument constructor therefore
        // prints only its personageid plus three nulls, with no amount shown.
        return "PaymentInfo{" +
                "orderid='" + orderid + '\'' +
                ", personageid='" + personageid + '\'' +
                ", moneying='" + moneying + '\'' +
                ", information='" + information + '\'' +
                '}';
    }
}
