/*
 * Carries three ids: personageid, userid and wantid. They can be supplied together through the
 * three-argument constructor, or set one by one after using the empty constructor.
 */
package com.quarario.plumbermanager.model.post.order;

public class CompeteOrder {
    private String personageid;
    private String userid;
    private String wantid;

    public CompeteOrder(String personageid, String userid, String wantid) {
        this.personageid = personageid;
        this.userid = userid;
        this.wantid = wantid;
    }

    /**
     * Leaves all three ids null, so callers must fill them through the setters.
     */
    public CompeteOrder() {
    }

    public String getPersonageid() {
        return personageid;
    }

    public void setPersonageid(String personageid) {
        this.personageid = personageid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getWantid() {
        return wantid;
    }

    public void setWantid(String wantid) {
        this.wantid = wantid;
    }

    @Override
    public String toString() {
        // Quotes each id, so a null id prints as 'null' inside quotes.
        return "CompeteOrder{" +
                "personageid='" + personageid + '\'' +
                ", userid='" + userid + '\'' +
                ", wantid='" + wantid + '\'' +
                '}';
    }
}
