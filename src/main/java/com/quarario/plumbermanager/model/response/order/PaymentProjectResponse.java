/*
 * Holds the reply to paying a second settlement: an information text, the second settlement order
 * number and the original order number. All three are Strings, created null by the default
 * no-argument constructor, and they stay null until their setters run.
 */
package com.quarario.plumbermanager.model.response.order;

public class PaymentProjectResponse {
    //支付二次结算信息返回类实体对象
    private String information;//信息
    private String twoordernumber;//二次结算订单号

    public String getTwoordernumber() {
        return twoordernumber;
    }

    public void setTwoordernumber(String twoordernumber) {
        this.twoordernumber = twoordernumber;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    private String ordernumber;//订单号
}
