/*
 * Holds the three values of an address change: the plumber being changed, an area id and an
 * address string. The constructor requires all three, and the setters can replace any of them
 * later.
 */
package com.quarario.plumbermanager.model.post;

public class AddressModify {
    private String plumberId;//修改谁
    private String areaId;
    private String mAddress;

    public AddressModify(String plumberId, String areaId, String mAddress) {
        this.plumberId = plumberId;
        this.areaId = areaId;
        this.mAddress = mAddress;
    }

    public String getPlumberId() {
        return plumberId;
    }

    public void setPlumberId(String plumberId) {
        this.plumberId = plumberId;
    }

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
}
