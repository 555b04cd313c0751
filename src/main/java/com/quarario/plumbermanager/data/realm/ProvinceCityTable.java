/*
 * Realm model pairing a city with its province under an int primary key. Both names are marked
 * required, so an object with a null city or province cannot be saved.
 */
package com.quarario.plumbermanager.data.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class ProvinceCityTable extends RealmObject {

    @PrimaryKey
    private int id;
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
