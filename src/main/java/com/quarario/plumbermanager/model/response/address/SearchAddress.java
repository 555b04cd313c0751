package com.quarario.plumbermanager.model.response.address;

/**
 * One place of the Baidu place suggestion answer; location is null when the place has none.
 */
public class SearchAddress {
    private String name;
    private String uid;
    private String city;
    private String district;
    private LatLng location;

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public LatLng getLocation() {
        return location;
    }
}
