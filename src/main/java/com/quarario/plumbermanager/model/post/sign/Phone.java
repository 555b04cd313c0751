package com.quarario.plumbermanager.model.post.sign;

/**
 * Request body holding only a phone number.
 */
public class Phone {
    private String phone;

    public Phone(String phone) {
        this.phone = phone;
    }
}
