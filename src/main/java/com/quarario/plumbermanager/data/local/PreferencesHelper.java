package com.quarario.plumbermanager.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarario.plumbermanager.di.ApplicationContext;

/**
 * Gives access to the app's one SharedPreferences file (login state, uid, area and address keys).
 */
public class PreferencesHelper {

    private static final String PREFS_NAME = "plumber_manager_prefs";

    private final SharedPreferences mPrefs;

    public PreferencesHelper(@ApplicationContext Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPrefs() {
        return mPrefs;
    }

    public void clear() {
        mPrefs.edit().clear().apply();
    }
}
