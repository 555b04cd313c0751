/*
 * Wraps one area id string, given at construction and replaceable through the setter.
 */
package com.quarario.plumbermanager.model.response;

public class AreaId {
    private String areaid;

    public AreaId(String areaid) {
        this.areaid = areaid;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }
}
