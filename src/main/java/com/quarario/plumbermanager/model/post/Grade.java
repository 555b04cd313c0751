/*
 * Carries a single grade string, read and written through getGade and setGade.
 */
package com.quarario.plumbermanager.model.post;

public class Grade {
    private String gade;

    public String getGade() {
        return gade;
    }

    public void setGade(String gade) {
        this.gade = gade;
    }
}
