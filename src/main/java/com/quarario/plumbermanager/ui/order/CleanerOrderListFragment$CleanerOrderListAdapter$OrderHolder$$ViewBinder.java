/*
 * Wires the seven views of one order row into an OrderHolder and returns an unbinder that clears
 * them. bind runs each id through findRequiredView and castView, so a missing view or one of the
 * wrong type stops binding with an error naming the field. mOrderActionBtn must be a Button and
 * the rest TextViews. The holder's constructor reaches this through ButterKnife.bind, so the
 * fields are set before onBindViewHolder reads them.
 */
package com.quarario.plumbermanager.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;

public class CleanerOrderListFragment$CleanerOrderListAdapter$OrderHolder$$ViewBinder<T extends CleanerOrderListFragment.CleanerOrderListAdapter.OrderHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is protected so the returned unbinder type can be replaced; the default one
    // clears exactly the fields assigned below.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.my_order_item_tv_order_title, "field 'mOrderTitleView'");
    target.mOrderTitleView = finder.castView(view, R.id.my_order_item_tv_order_title, "field 'mOrderTitleView'");
    view = finder.findRequiredView(source, R.id.my_order_item_tv_distance, "field 'mDistanceView'");
    target.mDistanceView = finder.castView(view, R.id.my_order_item_tv_distance, "field 'mDistanceView'");
    view = finder.findRequiredView(source, R.id.my_order_item_tv_appointed_time, "field 'mAppointedTimeView'");
    target.mAppointedTimeView = finder.castView(view, R.id.my_order_item_tv_appointed_time, "field 'mAppointedTimeView'");
    view = finder.findRequiredView(source, R.id.my_order_item_tv_appointed_address, "field 'mAppointedAddressView'");
    target.mAppointedAddressView = finder.castView(view, R.id.my_order_item_tv_appointed_address, "field 'mAppointedAddressView'");
    view = finder.findRequiredView(source, R.id.my_order_item_tv_order_status, "field 'mOrderStatusView'");
    target.mOrderStatusView = finder.castView(view, R.id.my_order_item_tv_order_status, "field 'mOrderStatusView'");
    view = finder.findRequiredView(source, R.id.my_order_item_tv_call_customer, "field 'mCallCustomerView'");
    target.mCallCustomerView = finder.castView(view, R.id.my_order_item_tv_call_customer, "field 'mCallCustomerView'");
    view = finder.findRequiredView(source, R.id.my_order_item_btn_order_action, "field 'mOrderActionBtn'");
    target.mOrderActionBtn = finder.castView(view, R.id.my_order_item_btn_order_action, "field 'mOrderActionBtn'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends CleanerOrderListFragment.CleanerOrderListAdapter.OrderHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind is final and single-use: it nulls target after clearing the fields, so a second
      // call throws IllegalStateException instead of touching a released holder.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Sets each of the seven view fields back to null; the holder's cleanerOrder reference is left
     * as it was.
     */
    protected void unbind(T target) {
      target.mOrderTitleView = null;
      target.mDistanceView = null;
      target.mAppointedTimeView = null;
      target.mAppointedAddressView = null;
      target.mOrderStatusView = null;
      target.mCallCustomerView = null;
      target.mOrderActionBtn = null;
    }
  }
}
