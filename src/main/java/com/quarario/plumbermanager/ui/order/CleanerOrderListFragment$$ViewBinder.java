/*
 * Fills the fragment's list and pull-to-refresh fields from its layout and returns an unbinder
 * that nulls them again. bind looks up each id in source, casts the view to the field's type and
 * assigns it. The returned InnerUnbinder holds the fragment until unbind, which clears both fields
 * once.
 */
package com.quarario.plumbermanager.ui.order;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;

public class CleanerOrderListFragment$$ViewBinder<T extends CleanerOrderListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.orders_rv_order_list, "field 'mOrderListView'");
    target.mOrderListView = finder.castView(view, R.id.orders_rv_order_list, "field 'mOrderListView'");
    view = finder.findRequiredView(source, R.id.orders_swipe_refresh_list, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.orders_swipe_refresh_list, "field 'mSwipeRefreshLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends CleanerOrderListFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws.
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
