/*
 * Supplies the two pages of a fragment pager, building a new fragment on each getItem call: an
 * order-list fragment at position 0 and a center fragment at position 1.
 */
package com.quarario.plumbermanager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quarario.plumbermanager.ui.BaseSupportFragment;
import com.quarario.plumbermanager.ui.order.CleanerOrderListFragment;
import com.quarario.plumbermanager.ui.personal.CleanerCenterFragment;

public class MainCleanerPagerAdapter extends SmarterPagerAdapter {

	private static final int PAGE_COUNT = 2;

	public MainCleanerPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		BaseSupportFragment fragment;
		// Any position other than 0 or 1 falls back to the order-list page, so every request still
		// returns a fragment.
		switch (position) {
			case 0:
				fragment = new CleanerOrderListFragment();
				break;
			case 1:
				fragment = new CleanerCenterFragment();
				break;
			default:
				fragment = new CleanerOrderListFragment();
				break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
