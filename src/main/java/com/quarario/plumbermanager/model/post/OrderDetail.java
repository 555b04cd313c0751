/*
 * Pairs an information text with an amount string. With only the default constructor, both start
 * null until their setters run.
 */
package com.quarario.plumbermanager.model.post;

public class OrderDetail {
    private String information;
    private String moneying;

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
