/*
 * Holds an address change in two separate field groups. One group is personageid, areaid,
 * longitude, latitude and specificaddress; the other is areaId and mAddress. Each constructor
 * fills a different subset of these fields. Only the first group crosses a Parcel, through
 * writeToParcel and the Parcel constructor. getLocation turns the two coordinate strings into a
 * LatLng.
 */
package com.quarario.plumbermanager.model.post.address;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quarario.plumbermanager.model.response.address.LatLng;

public class ModifyAddress implements Parcelable {
    private String personageid;
    private String areaid;
    private String longitude;
    private String latitude;
    private String specificaddress;

    /**
     * A second area field, distinct from areaid by case alone. It and mAddress are set only by the
     * three-argument constructor or their setters. Neither is parceled, so both come back null
     * after a round trip through a Parcel.
     */
    private String areaId;
    private String mAddress;

    public String getAreaId() {

        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public ModifyAddress() {
    }


    /**
     * Fills personageid, areaId and mAddress only. The coordinates stay null, so getLocation
     * returns null for such an object.
     */
    public ModifyAddress(String personageid, String areaId, String mAddress) {
        this.personageid = personageid;
        this.areaId = areaId;
        this.mAddress = mAddress;
    }

    /**
     * Sets only areaid; every other field stays null.
     */
    public ModifyAddress(String areaid) {
        this.areaid = areaid;
    }

    /**
     * The parameters take latitude before longitude, while the Parcel order writes longitude
     * first.
     */
    public ModifyAddress(String personageid, String areaid, String latitude, String longitude, String specificaddress) {
        this.personageid = personageid;
        this.areaid = areaid;
        this.latitude = latitude;
        this.longitude = longitude;
        this.specificaddress = specificaddress;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one without the other
     * would put values into the wrong fields.
     */
    protected ModifyAddress(Parcel in) {
        personageid = in.readString();
        areaid = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        specificaddress = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(personageid);
        dest.writeString(areaid);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(specificaddress);
    }

    public static final Creator<ModifyAddress> CREATOR = new Creator<ModifyAddress>() {
        @Override
        public ModifyAddress createFromParcel(Parcel in) {
            return new ModifyAddress(in);
        }

        @Override
        public ModifyAddress[] newArray(int size) {
            return new ModifyAddress[size];
        }
    };

    /**
     * Returns a LatLng only when both strings pass TextUtils.isEmpty as non-empty; otherwise it
     * returns null. For example, latitude "31.2" with longitude "" yields null. The strings are
     * passed to LatLng without parsing.
     */
    public LatLng getLocation() {
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            return new LatLng(latitude, longitude);
        }
        return null;
    }

    public String getPersonageid() {
        return personageid;
    }

    public void setPersonageid(String personageid) {
        this.personageid = personageid;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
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

    public String getSpecificaddress() {
        return specificaddress;
    }

    public void setSpecificaddress(String specificaddress) {
        this.specificaddress = specificaddress;
    }

    @Override
    public String toString() {
        // Prints only the five parceled fields; areaId and mAddress are left out.
        return "ModifyAddress{" +
                "personageid='" + personageid + '\'' +
                ", areaid='" + areaid + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", specificaddress='" + specificaddress + '\'' +
                '}';
    }
}
