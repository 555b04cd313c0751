/*
 * Binds the order list fragment's swipe-refresh layout and order RecyclerView to its fields by
 * resource id, and returns an Unbinder that later sets both fields back to null. Each Unbinder
 * clears the bindings once, and a second unbind call throws.
 */
package com.quarario.plumbermanager.ui.order;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;

/**
 * A class calling methods to bind a target to a view.
 *
 * @param <T> the target type
 */
public class OrderListFragment$$ViewBinder<T extends OrderListFragment> implements ViewBinder<T> {
    /**
     * Both views are required: if either id is missing from the source, findRequiredView fails,
     * and the quoted field name appears in its message.
     */
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Subclasses can override createUnbinder to return an InnerUnbinder subclass whose
        // unbind(T) clears more fields.
        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;
        view = finder.findRequiredView(source, R.id.orders_swipe_refresh_list, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.orders_swipe_refresh_list, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.orders_rv_order_list, "field 'mOrderListView'");
        target.mOrderListView = finder.castView(view, R.id.orders_rv_order_list, "field 'mOrderListView'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Simplest unbinder possible.
     */
    protected static class InnerUnbinder<T extends OrderListFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Setting target to null below is what makes a second unbind call reach this throw.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.mSwipeRefreshLayout = null;
            target.mOrderListView = null;
        }
    }
}
