/*
 * Connects WebExplorerActivity's eleven annotated fields to their views. Each id is found with
 * findRequiredView, cast to the field's type, and assigned directly to the target. No click
 * handlers are bound, so the returned InnerUnbinder only needs the target to null those fields
 * later.
 */
package com.quarario.plumbermanager.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;

public class WebExplorerActivity$$ViewBinder<T extends com.quarario.plumbermanager.ui.WebExplorerActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created through an overridable factory method before any lookups, so a
    // subclass can supply its own unbinder type.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and is part of the error reported when the layout has
    // no view with this id.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.<Toolbar>castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.order_project, "field 'projectName'");
    target.projectName = finder.<TextView>castView(view, R.id.order_project, "field 'projectName'");
    view = finder.findRequiredView(source, R.id.order_service_fee, "field 'serviceFee'");
    target.serviceFee = finder.<TextView>castView(view, R.id.order_service_fee, "field 'serviceFee'");
    view = finder.findRequiredView(source, R.id.order_twice_fee, "field 'twiceFee'");
    target.twiceFee = finder.<TextView>castView(view, R.id.order_twice_fee, "field 'twiceFee'");
    view = finder.findRequiredView(source, R.id.order_discount, "field 'orderDiscount'");
    target.orderDiscount = finder.<TextView>castView(view, R.id.order_discount, "field 'orderDiscount'");
    view = finder.findRequiredView(source, R.id.order_total_price, "field 'totalPrice'");
    target.totalPrice = finder.<TextView>castView(view, R.id.order_total_price, "field 'totalPrice'");
    view = finder.findRequiredView(source, R.id.order_actual_price, "field 'actualPrice'");
    target.actualPrice = finder.<TextView>castView(view, R.id.order_actual_price, "field 'actualPrice'");
    view = finder.findRequiredView(source, R.id.order_service_time, "field 'serviceTime'");
    target.serviceTime = finder.<TextView>castView(view, R.id.order_service_time, "field 'serviceTime'");
    view = finder.findRequiredView(source, R.id.order_address, "field 'serviceAddress'");
    target.serviceAddress = finder.<TextView>castView(view, R.id.order_address, "field 'serviceAddress'");
    view = finder.findRequiredView(source, R.id.order_twice_pay, "field 'rlTwicePay'");
    target.rlTwicePay = finder.<RelativeLayout>castView(view, R.id.order_twice_pay, "field 'rlTwicePay'");
    // The two RelativeLayout rows are bound like the TextViews; getData switches their visibility.
    view = finder.findRequiredView(source, R.id.discount_coupon, "field 'rlDiscount'");
    target.rlDiscount = finder.<RelativeLayout>castView(view, R.id.discount_coupon, "field 'rlDiscount'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.quarario.plumbermanager.ui.WebExplorerActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first call makes any later call throw, so fields cannot be
      // cleared twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every bound field, so the activity holds no view references after unbinding.
     */
    protected void unbind(T target) {
      target.mToolbar = null;
      target.projectName = null;
      target.serviceFee = null;
      target.twiceFee = null;
      target.orderDiscount = null;
      target.totalPrice = null;
      target.actualPrice = null;
      target.serviceTime = null;
      target.serviceAddress = null;
      target.rlTwicePay = null;
      target.rlDiscount = null;
    }
  }
}
