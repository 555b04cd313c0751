/*
 * Binds the toolbar and the list view of PaymentProjectClassOneActivity by id, then returns an
 * Unbinder that later clears those fields. Each view is looked up as required, so a layout that
 * lacks either id fails during bind rather than later when the field is used.
 */
package com.quarario.plumbermanager.ui.order;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;

public class PaymentProjectClassOneActivity$$ViewBinder<T extends PaymentProjectClassOneActivity> implements ViewBinder<T> {
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = (View) finder.findRequiredView(source, R.id.payment_project_one_lv_list, "field 'mProjectOneList'");
        target.mProjectOneList = (ListView) finder.castView(view, R.id.payment_project_one_lv_list, "field 'mProjectOneList'");
        return unbinder;
    }

    /**
     * This is an overridable hook: a subclass can return its own InnerUnbinder that also clears
     * fields it adds.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends PaymentProjectClassOneActivity> implements Unbinder {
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
            target.mProjectOneList = null;
        }
    }
}
