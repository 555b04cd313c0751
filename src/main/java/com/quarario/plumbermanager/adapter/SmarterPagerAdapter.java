package com.quarario.plumbermanager.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Base of the home screen pagers; subclasses supply getItem and getCount.
 */
public abstract class SmarterPagerAdapter extends FragmentPagerAdapter {

    public SmarterPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
