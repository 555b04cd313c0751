/*
 * Builds the page from a pager whose adapter makes one OrderListFragment per order type, and a tab
 * strip that takes its titles from that pager.
 */
package com.quarario.plumbermanager.ui.order;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.adapter.SmarterPagerAdapter;
import com.quarario.plumbermanager.ui.BaseSupportFragment;

/**
 * "My orders" page of the plumber home: two child pages, the orders dispatched to the plumber and
 * the orders the plumber grabbed, each an OrderListFragment, switched by tab or swipe.
 */
public class MyOrderListFragment extends BaseSupportFragment {

    /**
     * Parallel to ORDER_TYPES: index i of both belongs to the same tab, so the arrays must keep
     * equal length and order, or getPageTitle runs past the end.
     */
    private static final int[] PAGE_TITLES = {R.string.my_order_dispatched, R.string.my_order_competed};
    private static final int[] ORDER_TYPES = {OrderListFragment.ORDER_TYPE_DISPATCHED, OrderListFragment.ORDER_TYPE_COMPETED};

    @Override
    protected int getContentView() {
        return R.layout.fragment_my_order_list;
    }

    @Override
    protected void updateUI() {
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.my_order_vp_lists);
        // The child fragment manager is used because the pages are nested inside this fragment.
        pager.setAdapter(new SmarterPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 1, for example, gives ORDER_TYPE_COMPETED, shown under the title
                // my_order_competed.
                return OrderListFragment.newInstance(ORDER_TYPES[position]);
            }

            @Override
            public int getCount() {
                // The page count comes from ORDER_TYPES alone.
                return ORDER_TYPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(PAGE_TITLES[position]);
            }
        });
        ((TabLayout) rootView.findViewById(R.id.my_order_tabs)).setupWithViewPager(pager);
    }
}
