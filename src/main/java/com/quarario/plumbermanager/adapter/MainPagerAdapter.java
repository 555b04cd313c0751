/*
 * Supplies the three pages of a fragment pager, building a new fragment on each getItem call: the
 * my-order list at 0, the competitive-order list at 1 and the personal center at 2.
 */
package com.quarario.plumbermanager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quarario.plumbermanager.ui.BaseSupportFragment;
import com.quarario.plumbermanager.ui.order.CompetitiveOrderListFragment;
import com.quarario.plumbermanager.ui.order.MyOrderListFragment;
import com.quarario.plumbermanager.ui.personal.PersonalCenterFragment;

public class MainPagerAdapter extends SmarterPagerAdapter {

	/**
	 * Must match the cases in getItem; raising it without adding a case makes each extra page
	 * repeat the first page through the default branch.
	 */
	private static final int PAGE_COUNT = 3;

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		BaseSupportFragment fragment;
		switch (position) {
			case 0:
				fragment = new MyOrderListFragment();
				break;
			case 1:
				fragment = new CompetitiveOrderListFragment();
				break;
			case 2:
				fragment = new PersonalCenterFragment();
				break;
			default:
				fragment = new MyOrderListFragment();
				break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
