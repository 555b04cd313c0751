package com.quarario.plumbermanager.model.response.my;

/**
 * Upload token for the image host.
 */
public class QiNiuToken {
    private String token;

    public String getToken() {
        return token;
    }
}
