/*
 * Groups income figures: a count kept as a String and four amounts kept as boxed Double values.
 */
package com.quarario.plumbermanager.model.post;

public class Income {
    private String allnumber;
    /**
     * These are boxed Double rather than double, so each amount stays null until it is set.
     * Unboxing a null one in arithmetic throws NullPointerException.
     */
    private Double allprice;
    private Double distribution;
    private Double allmoney;
    private Double moneying;

    public String getAllnumber() {
        return allnumber;
    }

    public void setAllnumber(String allnumber) {
        this.allnumber = allnumber;
    }

    public Double getAllprice() {
        return allprice;
    }

    public void setAllprice(Double allprice) {
        this.allprice = allprice;
    }

    public Double getDistribution() {
        return distribution;
    }

    public void setDistribution(Double distribution) {
        this.distribution = distribution;
    }

    public Double getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(Double allmoney) {
        this.allmoney = allmoney;
    }

    public Double getMoneying() {
        return moneying;
    }

    public void setMoneying(Double moneying) {
        this.moneying = moneying;
    }
}
