/*
 * Holds a user's profile as plain strings: the constructor sets five core fields and setters fill
 * the optional ones later. Nothing is parsed or checked here, so a rating or an amount is only
 * text to callers.
 */
package com.quarario.plumbermanager.model.local;

/**
 * Profile read from the local user table; every value is kept as the text stored in SQLite.
 */
public class Profile {
    private String uid;
    private String phone;
    private String name;
    private String myAmount;
    private String avatar;
    /**
     * Kept as text, so callers compare against the string "1", not an int.
     */
    private String jobType;//"1"为水电工
    private String rating;
    private String address;
    private String introduce;
    private String inviteCode;
    /**
     * Gallery image URLs joined by commas.
     */
    private String gallery;

    /**
     * Fields not passed here stay null until their setter runs, so getters such as getRating or
     * getGallery can return null.
     */
    public Profile(String uid, String phone, String name, String myAmount, String avatar) {
        this.uid = uid;
        this.phone = phone;
        this.name = name;
        this.myAmount = myAmount;
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getGallery() {
        return gallery;
    }

    /**
     * Stored as one joined string; splitting it into URLs is left to callers.
     */
    public void setGallery(String gallery) {
        this.gallery = gallery;
    }
}
