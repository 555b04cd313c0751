/*
 * Binds the fragment's order RecyclerView and SwipeRefreshLayout fields by view id and returns an
 * unbinder that later sets both fields back to null. bind looks each view up as required and casts
 * it to the field's type, while the unbinder keeps the target only until its first unbind. A
 * second unbind call throws.
 */
package com.quarario.plumbermanager.ui.order;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;

public class CompetitiveOrderListFragment$$ViewBinder<T extends CompetitiveOrderListFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field so that a failed lookup for a missing required view
    // can say which binding failed.
    view = finder.findRequiredView(source, R.id.orders_rv_order_list, "field 'mOrderListView'");
    target.mOrderListView = finder.castView(view, R.id.orders_rv_order_list, "field 'mOrderListView'");
    view = finder.findRequiredView(source, R.id.orders_swipe_refresh_list, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.orders_swipe_refresh_list, "field 'mSwipeRefreshLayout'");

    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CompetitiveOrderListFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is cleared after the first call, so this check makes any repeat unbind fail
      // instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mOrderListView = null;
      target.mSwipeRefreshLayout = null;
    }
  }
}
