package com.quarario.plumbermanager.model.post.address;

/**
 * Request body holding only the area whose open orders are wanted.
 */
public class ServiceArea {
    private String areaid;

    public ServiceArea(String areaid) {
        this.areaid = areaid;
    }
}
