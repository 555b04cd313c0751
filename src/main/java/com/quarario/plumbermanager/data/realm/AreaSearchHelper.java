package com.quarario.plumbermanager.data.realm;

import android.content.Context;

import java.util.List;

/**
 * Answers between a district's name and its area id, and the province and city of an id, from the
 * area tables of RealmController. An unknown name gives the id 0, an unknown id null names.
 */
public class AreaSearchHelper {

    private static AreaSearchHelper sInstance;

    private final List<AreaTable> mAreas;

    private AreaSearchHelper(Context context) {
        mAreas = new RealmController(context).getAreaRealm().where(AreaTable.class).findAll();
    }

    public static synchronized AreaSearchHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AreaSearchHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    public int getAreaId(String areaName) {
        for (AreaTable area : mAreas) {
            if (area.getArea().equals(areaName)) {
                return area.getId();
            }
        }
        return 0;
    }

    public String getProvince(int areaId) {
        AreaTable area = findArea(areaId);
        return area == null ? null : area.getProvince();
    }

    public String getCity(int areaId) {
        AreaTable area = findArea(areaId);
        return area == null ? null : area.getCity();
    }

    public String getArea(int areaId) {
        AreaTable area = findArea(areaId);
        return area == null ? null : area.getArea();
    }

    private AreaTable findArea(int areaId) {
        for (AreaTable area : mAreas) {
            if (area.getId() == areaId) {
                return area;
            }
        }
        return null;
    }
}
