/*
 * Binds three required views of the TwicePaymentDetailActivity layout to its fields through Butter
 * Knife's Finder. Each view is looked up by resource id and cast to its field's type. bind returns
 * an unbinder that later clears the same fields, so bind must run before the activity reads them,
 * and the unbinder can be used only once.
 */
package com.quarario.plumbermanager.ui.order;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;

public class TwicePaymentDetailActivity$$ViewBinder<T extends TwicePaymentDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is not in the layout, and the description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.twice_payment_lv_items, "field 'mPaymentItemsView'");
    target.mPaymentItemsView = finder.castView(view, R.id.twice_payment_lv_items, "field 'mPaymentItemsView'");
    view = finder.findRequiredView(source, R.id.twice_payment_tv_total_price, "field 'mTotalPriceView'");
    target.mTotalPriceView = finder.castView(view, R.id.twice_payment_tv_total_price, "field 'mTotalPriceView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends TwicePaymentDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of silently
      // clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      // Clears exactly the three fields that bind set.
      target.mToolbar = null;
      target.mPaymentItemsView = null;
      target.mTotalPriceView = null;
    }
  }
}
