/*
 * Realm model for one district row. An int id serves as the primary key, and area, city and
 * province are each marked required, so Realm rejects null for any of them.
 */
package com.quarario.plumbermanager.data.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class AreaTable extends RealmObject {

    /**
     * As the primary key, no two stored objects in one Realm can share the same id.
     */
    @PrimaryKey
    private int id;
    @Required
    private String area;
    @Required
    private String city;
    @Required
    private String province;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
