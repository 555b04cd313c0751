/*
 * Carries the second-settlement payment details for an order (order id, information text, amount
 * due and order status) and makes them Parcelable so Android components can pass them along. The
 * parcel holds four strings in the order orderId, information, moneying, orderstates, and the
 * Parcel constructor reads them back in that same order.
 */
package com.quarario.plumbermanager.model.response.order;

import android.os.Parcel;
import android.os.Parcelable;

public class TwicePaymentInfo implements Parcelable{
    private String orderId;
    public TwicePaymentInfo(){

    }

    /**
     * Sets three of the four fields; orderId stays null unless setOrderId is called before the
     * object is parcelled.
     */
    public TwicePaymentInfo(String information, String moneying, String orderstates) {
        this.information = information;
        this.moneying = moneying;
        this.orderstates = orderstates;
    }


    /**
     * Reads must match writeToParcel position for position; swapping two reads, for example
     * moneying and orderstates, would silently exchange the amount and the status.
     */
    protected TwicePaymentInfo(Parcel in) {
        orderId = in.readString();
        information = in.readString();
        moneying = in.readString();
        orderstates = in.readString();
    }

    public static final Creator<TwicePaymentInfo> CREATOR = new Creator<TwicePaymentInfo>() {
        @Override
        public TwicePaymentInfo createFromParcel(Parcel in) {
            return new TwicePaymentInfo(in);
        }

        @Override
        public TwicePaymentInfo[] newArray(int size) {
            return new TwicePaymentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(information);
        dest.writeString(moneying);
        dest.writeString(orderstates);
    }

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

    public String getOrderstates() {
        return orderstates;
    }

    public void setOrderstates(String orderstates) {
        this.orderstates = orderstates;
    }

    //清洗二次结算信息属性定义

    private String information;//订单信息

    private String moneying;//应付金额

    private String orderstates;//订单状态

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
