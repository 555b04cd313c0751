/*
 * Holds the five strings gathered when a person completes sign-up details: name, person id,
 * identity type, the invite code they were given and an area id. The only constructor takes all
 * five, so there is no empty instance, though setters can still replace any value afterwards.
 */
package com.quarario.plumbermanager.model.post.sign;

public class EditProfile {
    /**
     *@param name : 姓名
     *@param personageid : 人员ID
     *@param identitytype : 身份类型
     *@param byinvite : 邀请码
     *@param areaid : 区域ID
     *
     * **/

    private String name;
    private String personageid;
    private String identitytype;
    private String byinvite;
    private String areaid;

    /**
     * Argument order is name, personageid, identitytype, byinvite, areaid; all are Strings, so the
     * compiler does not catch a mixed-up order, and nulls pass straight through.
     */
    public EditProfile(String name, String personageid, String identitytype, String byinvite, String areaid) {
        this.name = name;
        this.personageid = personageid;
        this.identitytype = identitytype;
        this.byinvite = byinvite;
        this.areaid = areaid;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPersonageid() {
        return personageid;
    }

    public void setPersonageid(String personageid) {
        this.personageid = personageid;
    }

    public String getIdentitytype() {
        return identitytype;
    }

    public void setIdentitytype(String identitytype) {
        this.identitytype = identitytype;
    }

    public String getByinvite() {
        return byinvite;
    }

    public void setByinvite(String byinvite) {
        this.byinvite = byinvite;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }
}
