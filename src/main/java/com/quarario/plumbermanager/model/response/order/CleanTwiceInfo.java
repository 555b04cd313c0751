/*
 * Describes the result of a cleaning order's second settlement: the second order number, the
 * original order number, order status, an information text and the amount due, all as Strings. No
 * constructor is written, so Java's default no-argument one creates the object with every field
 * null until setters run.
 */
package com.quarario.plumbermanager.model.response.order;

public class CleanTwiceInfo {

    private String twoordernumber;

    public String getTwoordernumber() {
        return twoordernumber;
    }

    public void setTwoordernumber(String twoordernumber) {
        this.twoordernumber = twoordernumber;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public String getOrderstates() {
        return orderstates;
    }

    public void setOrderstates(String orderstates) {
        this.orderstates = orderstates;
    }

    //清洗二次结算信息属性定义
    private String ordernumber;//订单号

    private String orderstates;//订单状态

    private String information;//订单信息

    /**
     * The amount due stays text; parse it before any arithmetic.
     */
    private String moneying;//应付金额

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public String getMoneying() {
        return moneying;
    }

    public void setMoneying(String moneying) {
        this.moneying = moneying;
    }
}
