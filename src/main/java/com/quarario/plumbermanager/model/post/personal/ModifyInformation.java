/*
 * Carries the personal details sent to change a person's profile: an id, a picture, an
 * introduction, appearance text and a name, all kept as plain strings. An instance starts empty
 * and is filled through setters, or is filled at once through the five-argument constructor;
 * nothing is checked, so any field may be null or empty.
 */
package com.quarario.plumbermanager.model.post.personal;

public class ModifyInformation {

    //修改个人信息

    private String personageid;//人员ID

    private String picture;//头像

    private String introduce;//自我简介

    private String mien;//仪容

    private String name;


    public ModifyInformation(){

    }

    /**
     * Arguments map one-to-one in the order id, picture, introduction, appearance, name; all five
     * share one type, so swapping two of them still compiles.
     */
    public ModifyInformation(String personageid, String picture,
                             String introduce, String mien, String name) {
        this.personageid = personageid;
        this.picture = picture;
        this.introduce = introduce;
        this.mien = mien;
        this.name = name;
    }

    public String getPersonageid() {
        return personageid;
    }

    public void setPersonageid(String personageid) {
        this.personageid = personageid;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getMien() {
        return mien;
    }

    public void setMien(String mien) {
        this.mien = mien;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
