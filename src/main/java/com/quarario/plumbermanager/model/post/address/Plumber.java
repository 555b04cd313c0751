/*
 * Wraps one personage id, set at construction and changeable through its setter. There is no
 * no-argument constructor.
 */
package com.quarario.plumbermanager.model.post.address;

public class Plumber {
    private String personageid;

    public Plumber(String personageid) {
        this.personageid = personageid;
    }

    public String getPersonageid() {
        return personageid;
    }

    public void setPersonageid(String personageid) {
        this.personageid = personageid;
    }
}
