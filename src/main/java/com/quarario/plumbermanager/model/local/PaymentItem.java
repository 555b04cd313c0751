package com.quarario.plumbermanager.model.local;

/**
 * One selected second-payment item, passed between screens as JSON and sent encrypted in the
 * bill. num is the quantity as text; price may be a text such as "面议" instead of a number.
 */
public class PaymentItem {
    private String id;
    private String num;
    private String name;
    private String price;
    private String unitName;

    public PaymentItem(String id, String num, String name, String price, String unitName) {
        this.id = id;
        this.num = num;
        this.name = name;
        this.price = price;
        this.unitName = unitName;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getUnitName() {
        return unitName;
    }

    @Override
    public String toString() {
        return "PaymentItem{" +
                "id='" + id + '\'' +
                ", num='" + num + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", unitName='" + unitName + '\'' +
                '}';
    }
}
