/*
 * Carries one order between screens as a Parcelable: writeToParcel and the Parcel constructor
 * handle the fifteen string fields in the same fixed order, and CREATOR rebuilds the object from a
 * Parcel. getLocation turns the two coordinate strings into a LatLng only when both are present.
 * Every other getter returns raw text, so prices, times and states must be parsed by callers.
 */
package com.quarario.plumbermanager.model.response.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quarario.plumbermanager.model.response.address.LatLng;

/**
 * A customer's service order as the order lists receive it; every field is a string and all of
 * them travel through the Parcel, in the order written.
 */
public class Order implements Parcelable {
    private String id;
    private String userid;
    private String orderstate;//订单状态
    private String project;
    private String content;
    private String imags;//图片地址，逗号分隔
    /**
     * price and privilegeprice are strings; no arithmetic happens in this class.
     */
    private String price;
    private String privilegeprice;
    private String endtime;
    private String ordertime;
    private String useraddress;
    /**
     * latitude and longitude stay text; getLocation needs both to be non-empty.
     */
    private String latitude;
    private String longitude;
    private String linkman;
    private String phone;

    /**
     * Must read in exactly the order writeToParcel writes, or the values land in the wrong fields.
     */
    protected Order(Parcel in) {
        id = in.readString();
        userid = in.readString();
        orderstate = in.readString();
        project = in.readString();
        content = in.readString();
        imags = in.readString();
        price = in.readString();
        privilegeprice = in.readString();
        endtime = in.readString();
        ordertime = in.readString();
        useraddress = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        linkman = in.readString();
        phone = in.readString();
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild an Order from a Parcel, for
     * example from Intent extras.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    /**
     * 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adding a field means writing it here and reading it at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it, so null fields survive the round
        // trip unchanged.
        dest.writeString(id);
        dest.writeString(userid);
        dest.writeString(orderstate);
        dest.writeString(project);
        dest.writeString(content);
        dest.writeString(imags);
        dest.writeString(price);
        dest.writeString(privilegeprice);
        dest.writeString(endtime);
        dest.writeString(ordertime);
        dest.writeString(useraddress);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(linkman);
        dest.writeString(phone);
    }

    /**
     * Returns null unless both coordinates are non-empty, so callers must check before use.
     */
    public LatLng getLocation() {
        // TextUtils.isEmpty treats null and "" alike; for example latitude "30.5" with longitude
        // "" gives null.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            // Nothing is parsed yet; non-numeric text passes here and fails only when getNumLat or
            // getNumLng is called.
            return new LatLng(latitude, longitude);
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getOrderstate() {
        return orderstate;
    }

    public String getProject() {
        return project;
    }

    public String getContent() {
        return content;
    }

    public String getImags() {
        return imags;
    }

    public String getPrice() {
        return price;
    }

    public String getPrivilegeprice() {
        return privilegeprice;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public String getUseraddress() {
        return useraddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getPhone() {
        return phone;
    }
}
