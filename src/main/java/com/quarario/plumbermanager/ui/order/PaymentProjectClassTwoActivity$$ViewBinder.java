/*
 * Binds the toolbar, the expandable list and the confirm button of PaymentProjectClassTwoActivity,
 * and routes button clicks to the activity's onClick. InnerUnbinder also keeps a reference to the
 * button, so that unbinding can remove the click listener as well as clear the view fields.
 */
package com.quarario.plumbermanager.ui.order;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;

public class PaymentProjectClassTwoActivity$$ViewBinder<T extends PaymentProjectClassTwoActivity> implements ViewBinder<T> {
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = (View) finder.findRequiredView(source, R.id.payment_project_two_elv_list, "field 'mProjectListView'");
        target.mProjectListView = (ExpandableListView) finder.castView(view, R.id.payment_project_two_elv_list, "field 'mProjectListView'");
        view = (View) finder.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
        // The button is kept on the unbinder only so that unbind can detach its listener later.
        unbinder.btnConfirm = view;
        // DebouncingOnClickListener ignores a second click that arrives before the first is
        // handled, so a quick double tap does not start the manage screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick();
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends PaymentProjectClassTwoActivity> implements Unbinder {
        View btnConfirm;
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Unbinding works only once. The target is set to null after its fields are cleared, so a
         * second call throws IllegalStateException.
         */
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            this.target = null;
        }

        protected void unbind(T target) {
            target.mToolbar = null;
            target.mProjectListView = null;
            // Removing the listener drops the anonymous click handler, and with it that handler's
            // captured reference to the activity.
            this.btnConfirm.setOnClickListener(null);
        }
    }
}
