package com.quarario.plumbermanager.model.response.payment;

/**
 * Second-level payment item, grouped on screen by maxtitle. num is the quantity the user picks;
 * the server does not send it, so it starts at 0.
 */
public class PaymentProjectTwo {
    private String id;
    private String title;
    private String price;
    private String unit;
    private String maxtitleid;
    private String maxtitle;
    private int num;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public String getMaxtitleid() {
        return maxtitleid;
    }

    public String getMaxtitle() {
        return maxtitle;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public String toString() {
        return "PaymentProjectTwo{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", price='" + price + '\'' +
                ", unit='" + unit + '\'' +
                ", maxtitleid='" + maxtitleid + '\'' +
                ", maxtitle='" + maxtitle + '\'' +
                ", num=" + num +
                '}';
    }
}
