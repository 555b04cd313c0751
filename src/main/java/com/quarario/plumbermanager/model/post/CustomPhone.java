package com.quarario.plumbermanager.model.post;

/**
 * Customer-service phone number of an area, as the server answers it.
 */
public class CustomPhone {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
