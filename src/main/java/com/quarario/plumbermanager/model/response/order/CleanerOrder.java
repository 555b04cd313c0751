/*
 * Holds one cleaning order as a flat set of 30 String fields (customer, address and coordinates,
 * timing window, combo and feature choices, images and money) and lets Android pass it between
 * components as a Parcelable. writeToParcel writes the fields in a fixed sequence, and the
 * protected Parcel constructor reads them back in that same sequence. CREATOR is the entry the
 * framework uses to rebuild single objects and arrays, while the getters and setters only read and
 * replace single fields.
 */
package com.quarario.plumbermanager.model.response.order;

import android.os.Parcel;
import android.os.Parcelable;

public class CleanerOrder implements Parcelable{
    /**
     * Every field here must appear in both the Parcel constructor and writeToParcel at matching
     * positions; adding a field means adding one read and one write in the same slot of each.
     */
    private String orderstate;
    private String longitude;
    private String latitude;
    private String useraddress;
    private String useraddressid;

    private String id;
    private String name;
    private String phone;
    private String order;
    private String maxtime;
    private String orderid;
    /**
     * states is a separate field from orderstate; each is written and read on its own, so setting
     * one does not change the other.
     */
    private String states;//订单状态
    private String personageid;

    private String type;
    private String title;
    private String combotype;
    private String comboclassify;
    private String comboprice;
    private String featureprice;
    private String endtime;
    private String featuretypetitle;
    private String featuretypeunit;
    private String featurenumber;
    private String mintime;
    private String comboid;
    private String featureid;
    private String maintype;

    /**
     * imagesurl, actualmoney and prices sit at the tail of the parcel layout, so a new field
     * appended after prices keeps all earlier positions unchanged.
     */
    private String imagesurl;
    private String actualmoney;

    private String prices;

    /**
     * Rebuilds an order by reading 30 strings in exactly the order writeToParcel wrote them.
     * Parcel reads are positional and carry no field names, so one missing or extra read shifts
     * every later value: for example, dropping the useraddressid read would give id the written
     * useraddressid value, give name the written id, and so on to the end.
     */
    protected CleanerOrder(Parcel in) {
        // A string written as null comes back as null, so any field may be null after
        // unparcelling.
        orderstate = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        useraddress = in.readString();
        useraddressid = in.readString();
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        order = in.readString();
        maxtime = in.readString();
        orderid = in.readString();
        states = in.readString();
        personageid = in.readString();
        type = in.readString();
        title = in.readString();
        combotype = in.readString();
        comboclassify = in.readString();
        comboprice = in.readString();
        featureprice = in.readString();
        endtime = in.readString();
        featuretypetitle = in.readString();
        featuretypeunit = in.readString();
        featurenumber = in.readString();
        mintime = in.readString();
        comboid = in.readString();
        featureid = in.readString();
        maintype = in.readString();
        imagesurl = in.readString();
        actualmoney = in.readString();
        // This is the last of the 30 reads and matches the final writeString of prices.
        prices = in.readString();
    }

    /**
     * Android requires a public static CREATOR on every Parcelable; without it the class cannot be
     * read back from a Parcel and unparcelling fails at run time.
     */
    public static final Creator<CleanerOrder> CREATOR = new Creator<CleanerOrder>() {
        @Override
        public CleanerOrder createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which is how code outside this package gets
            // an instance, since no public constructor exists.
            return new CleanerOrder(in);
        }

        @Override
        public CleanerOrder[] newArray(int size) {
            // Returns an array whose slots are all null, for the caller to fill.
            return new CleanerOrder[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors, which holds because every field is a
        // String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout: orderstate first, prices last, 30
        // strings in all; the flags argument is not used.
        dest.writeString(orderstate);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(useraddress);
        dest.writeString(useraddressid);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(order);
        dest.writeString(maxtime);
        dest.writeString(orderid);
        dest.writeString(states);
        dest.writeString(personageid);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(combotype);
        dest.writeString(comboclassify);
        dest.writeString(comboprice);
        dest.writeString(featureprice);
        dest.writeString(endtime);
        dest.writeString(featuretypetitle);
        dest.writeString(featuretypeunit);
        dest.writeString(featurenumber);
        dest.writeString(mintime);
        dest.writeString(comboid);
        dest.writeString(featureid);
        dest.writeString(maintype);
        dest.writeString(imagesurl);
        dest.writeString(actualmoney);
        dest.writeString(prices);
    }

    /**
     * The accessors for prices come before those of the other fields, but prices is still the last
     * value in the parcel.
     */
    public String getPrices() {
        return prices;
    }

    public void setPrices(String prices) {
        this.prices = prices;
    }

    public String getOrderstate() {
        return orderstate;
    }

    public void setOrderstate(String orderstate) {
        this.orderstate = orderstate;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getUseraddress() {
        return useraddress;
    }

    public void setUseraddress(String useraddress) {
        this.useraddress = useraddress;
    }

    public String getUseraddressid() {
        return useraddressid;
    }

    public void setUseraddressid(String useraddressid) {
        this.useraddressid = useraddressid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getMaxtime() {
        return maxtime;
    }

    public void setMaxtime(String maxtime) {
        this.maxtime = maxtime;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getStates() {
        return states;
    }

    public void setStates(String states) {
        this.states = states;
    }

    public String getPersonageid() {
        return personageid;
    }

    public void setPersonageid(String personageid) {
        this.personageid = personageid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCombotype() {
        return combotype;
    }

    public void setCombotype(String combotype) {
        this.combotype = combotype;
    }

    public String getComboclassify() {
        return comboclassify;
    }

    public void setComboclassify(String comboclassify) {
        this.comboclassify = comboclassify;
    }

    public String getComboprice() {
        return comboprice;
    }

    public void setComboprice(String comboprice) {
        this.comboprice = comboprice;
    }

    public String getFeatureprice() {
        return featureprice;
    }

    public void setFeatureprice(String featureprice) {
        this.featureprice = featureprice;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getFeaturetypetitle() {
        return featuretypetitle;
    }

    public void setFeaturetypetitle(String featuretypetitle) {
        this.featuretypetitle = featuretypetitle;
    }

    public String getFeaturetypeunit() {
        return featuretypeunit;
    }

    public void setFeaturetypeunit(String featuretypeunit) {
        this.featuretypeunit = featuretypeunit;
    }

    public String getFeaturenumber() {
        return featurenumber;
    }

    public void setFeaturenumber(String featurenumber) {
        this.featurenumber = featurenumber;
    }

    public String getMintime() {
        return mintime;
    }

    public void setMintime(String mintime) {
        this.mintime = mintime;
    }

    public String getComboid() {
        return comboid;
    }

    public void setComboid(String comboid) {
        this.comboid = comboid;
    }

    public String getFeatureid() {
        return featureid;
    }

    public void setFeatureid(String featureid) {
        this.featureid = featureid;
    }

    public String getMaintype() {
        return maintype;
    }

    public void setMaintype(String maintype) {
        this.maintype = maintype;
    }

    public String getImagesurl() {
        return imagesurl;
    }

    public void setImagesurl(String imagesurl) {
        this.imagesurl = imagesurl;
    }

    /**
     * actualmoney, like comboprice, featureprice and prices, is text; parse it before comparing or
     * adding amounts.
     */
    public String getActualmoney() {
        return actualmoney;
    }

    public void setActualmoney(String actualmoney) {
        this.actualmoney = actualmoney;
    }
}
