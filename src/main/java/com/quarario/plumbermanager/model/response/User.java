/*
 * Holds one user's account and profile data as returned to the app, from contact details and
 * balance to location, area and invite codes, with every value kept as a String. It is
 * Serializable, so instances can be written with Java serialization; no serialVersionUID is
 * declared, so the default id is computed from the class and changes when its members do. Three
 * constructors cover an empty object, a basic account summary and a card-and-amount record, and
 * any field a constructor does not set stays null until a setter fills it.
 */
package com.quarario.plumbermanager.model.response;

import java.io.Serializable;

/**
 * 用户信息
 * **/
public class User implements Serializable{
    /**
     * Numeric and coordinate values such as balance, longitude and latitude are stored as text, so
     * callers must parse them and handle null or malformed strings themselves.
     */
    private String id;//用户ID
    private String phone;//用户手机号
    private String name;//用户昵称
    private String picture;//用户头像地址
    private String balance;//余额
    private String auditstate;//认证状态
    private String cause;
    private String gade;//等级
    private String identitytype;//身份类型
    private String introduce;//简介
    private String mien;//仪容
    private String longitude;//经度
    private String latitude;//纬度
    private String areaid;//区域id
    private String specificaddress;//详细地址
    private String invite;
    private String byinvite;

    /**
     * Only the three-argument constructor or the setters fill cardno and amount; the five-argument
     * constructor leaves both null.
     */
    private String cardno;
    private String amount;

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    public String getByinvite() {
        return byinvite;
    }

    public void setByinvite(String byinvite) {
        this.byinvite = byinvite;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    /**
     * Although it is declared between the accessors, this is a normal instance field; toString
     * does not print it.
     */
    private String distribution;

    /**
     * Leaves every field null; callers fill the object through setters.
     */
    public User(){

    }

    /**
     * The fifth argument is stored as picture even though it has a different name; all fields
     * other than these five stay null.
     */
    public User(String id, String phone, String name, String balance,String imagesurl) {
        this.id = id;
        this.phone = phone;
        this.name = name;
        this.balance = balance;
        this.picture = imagesurl;
    }
    /**
     * Fills only id, cardno and amount, leaving the account and profile fields null.
     */
    public User(String id, String cardno, String amount) {
        this.id = id;
        this.cardno = cardno;
        this.amount = amount;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAuditstate() {
        return auditstate;
    }

    public void setAuditstate(String auditstate) {
        this.auditstate = auditstate;
    }

    public String getGade() {
        return gade;
    }

    public void setGade(String gade) {
        this.gade = gade;
    }

    public String getIdentitytype() {
        return identitytype;
    }

    public void setIdentitytype(String identitytype) {
        this.identitytype = identitytype;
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

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getSpecificaddress() {
        return specificaddress;
    }

    public void setSpecificaddress(String specificaddress) {
        this.specificaddress = specificaddress;
    }

    /**
     * seareaid is declared further down, which Java allows because field order does not affect
     * access from methods.
     */
    public String getSeareaid() {
        return seareaid;
    }

    public void setSeareaid(String seareaid) {
        this.seareaid = seareaid;
    }

    private String seareaid;//服务区域Id

    /**
     * Prints 19 of the 21 fields in declaration order and quotes each value, so a null shows as
     * 'null' in quotes, for example id='null'; distribution and seareaid are left out.
     */
    @Override
    public String toString() {
        return "User{" +
                "id='" + id + '\'' +
                ", phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", picture='" + picture + '\'' +
                ", balance='" + balance + '\'' +
                ", auditstate='" + auditstate + '\'' +
                ", cause='" + cause + '\'' +
                ", gade='" + gade + '\'' +
                ", identitytype='" + identitytype + '\'' +
                ", introduce='" + introduce + '\'' +
                ", mien='" + mien + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", areaid='" + areaid + '\'' +
                ", specificaddress='" + specificaddress + '\'' +
                ", invite='" + invite + '\'' +
                ", byinvite='" + byinvite + '\'' +
                ", cardno='" + cardno + '\'' +
                ", amount='" + amount + '\'' +
                '}';
    }

    public String getDistribution() {
        return distribution;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
