/*
 * Opens the default Realm and, when it holds no objects at all, fills it from the area.json asset
 * in one transaction. ProvinceTable rows get their position as id, ProvinceCityTable rows a
 * running count over all provinces, and AreaTable rows the id written in the file. The result is
 * read through getAreaRealm, for example by AreaSearchHelper.
 */
package com.quarario.plumbermanager.data.realm;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarario.plumbermanager.di.ApplicationContext;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.inject.Inject;

import io.realm.Realm;

/**
 * Opens the Realm that holds the area tables, filling it from the bundled area data (provinces,
 * their cities, and each city's districts with the id the server knows as areaid) on first use.
 */
public class RealmController {

    private static final String AREA_DATA = "area.json";

    private final Realm mRealm;

    @Inject
    public RealmController(@ApplicationContext Context context) {
        // Realm instances are confined to the thread that opened them, so this controller's Realm
        // is used on the thread that built it.
        mRealm = Realm.getDefaultInstance();
        // isEmpty is true only when no object of any class exists, so a Realm already holding some
        // rows is never loaded again or completed.
        if (mRealm.isEmpty()) {
            loadAreas(context);
        }
    }

    public Realm getAreaRealm() {
        return mRealm;
    }

    private void loadAreas(Context context) {
        JsonArray provinces;
        // try-with-resources closes the reader even when parsing throws.
        try (Reader reader = new InputStreamReader(context.getAssets().open(AREA_DATA), "UTF-8")) {
            provinces = new JsonParser().parse(reader).getAsJsonArray();
        } catch (IOException e) {
            // An unreadable asset stops construction before any transaction begins.
            throw new IllegalStateException("Cannot read " + AREA_DATA, e);
        }
        // Counts cities over the whole file rather than per province: two provinces with 3 and 2
        // cities give city ids 1 to 5.
        int cityId = 0;
        // All rows are written inside this one transaction and committed together at the end.
        mRealm.beginTransaction();
        for (int i = 0; i < provinces.size(); i++) {
            JsonObject province = provinces.get(i).getAsJsonObject();
            String provinceName = province.get("province").getAsString();
            JsonArray cities = province.getAsJsonArray("cities");
            ProvinceTable provinceTable = new ProvinceTable();
            // 1-based position in the array: the first province gets id 1.
            provinceTable.setId(i + 1);
            provinceTable.setProvince(provinceName);
            // provinceNum stores how many cities the province has, for example 3, not a province
            // number.
            provinceTable.setProvinceNum(cities.size());
            mRealm.copyToRealm(provinceTable);
            for (JsonElement cityElement : cities) {
                JsonObject city = cityElement.getAsJsonObject();
                String cityName = city.get("city").getAsString();
                ProvinceCityTable cityTable = new ProvinceCityTable();
                cityTable.setId(++cityId);
                cityTable.setCity(cityName);
                cityTable.setProvince(provinceName);
                mRealm.copyToRealm(cityTable);
                for (JsonElement areaElement : city.getAsJsonArray("areas")) {
                    JsonObject area = areaElement.getAsJsonObject();
                    AreaTable areaTable = new AreaTable();
                    // Taken from the file as-is, not counted, so area ids need not be sequential.
                    areaTable.setId(area.get("id").getAsInt());
                    areaTable.setArea(area.get("area").getAsString());
                    areaTable.setCity(cityName);
                    areaTable.setProvince(provinceName);
                    mRealm.copyToRealm(areaTable);
                }
            }
        }
        mRealm.commitTransaction();
    }
}
