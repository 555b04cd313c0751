/*
 * String keys gathered in an interface, so each one is implicitly public static final and can be
 * read directly or through classes that implement it.
 */
package com.quarario.plumbermanager.util;

public interface Constants {
    String UID = "uid";
    String AREA_ID = "areaid";
    String SERVICE_AREAID = "seareaid";

    String PHONE = "phone";
    String IS_LOGINED = "is_logined";
    String IS_SETTING = "is_setting";
    String IS_PLUMBER = "is_plumber";
    /**
     * Its value differs from AREA_ID ("area_id" versus "areaid"), so the two act as separate keys.
     */
    String AREA_ID_RUBBER = "area_id";
    String AREA_MODIFY = "area_modify";
    String ADDRESS_MODIFY = "modify_address";
    String CURRENT_AREA_MODIFY = "modify_area";
    String IS_UPDATED_ADDRESS = "updated_address";
    String KKK = "YOUR_16_CHAR_KEY";
    String PAYMENT_ORDER_ID = "order_id";
}
