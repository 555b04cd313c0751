package com.quarario.plumbermanager.model.response.address;

/**
 * Latitude and longitude kept as text; getNumLat and getNumLng parse them and throw if a value is
 * null or not a number.
 */
public class LatLng {
    private String lat;
    private String lng;

    public LatLng(String lat, String lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public double getNumLat() {
        return Double.parseDouble(lat);
    }

    public double getNumLng() {
        return Double.parseDouble(lng);
    }

    @Override
    public String toString() {
        return "LatLng{" +
                "lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                '}';
    }
}
