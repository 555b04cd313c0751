package com.quarario.plumbermanager.model.post.sign;

/**
 * Request body checking the SMS code sent to a phone.
 */
public class Captcha {
    private String phone;
    private String code;

    public Captcha(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
