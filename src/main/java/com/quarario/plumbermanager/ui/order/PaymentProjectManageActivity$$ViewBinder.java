/*
 * Wires PaymentProjectManageActivity to its layout. bind finds the toolbar, the selected-items
 * list and the total-price text by id and stores them in the activity's fields. It then hooks the
 * confirm and add-project buttons so that their clicks reach the activity's single onClick. The
 * returned InnerUnbinder keeps both button views. Its unbind nulls the three fields and removes
 * both listeners, and it can do this only once per bind.
 */
package com.quarario.plumbermanager.ui.order;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;

public class PaymentProjectManageActivity$$ViewBinder<T extends PaymentProjectManageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // member in that error, so a missing view stops binding before any later lookup.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.payment_project_lv_selected_items, "field 'mProjectListView'");
    target.mProjectListView = finder.castView(view, R.id.payment_project_lv_selected_items, "field 'mProjectListView'");
    view = finder.findRequiredView(source, R.id.payment_project_tv_total_price, "field 'mTotalPriceView'");
    target.mTotalPriceView = finder.castView(view, R.id.payment_project_tv_total_price, "field 'mTotalPriceView'");
    // The buttons have no activity field, so their views are saved on the unbinder; unbind needs
    // them to clear the listeners.
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    unbinder.confirmView = view;
    // Both listeners call the same target.onClick, which tells the two buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.payment_project_tv_add_project, "method 'onClick'");
    unbinder.addProjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PaymentProjectManageActivity> implements Unbinder {
    private T target;

    View confirmView;

    View addProjectView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: after the first unbind it is null, so a second call
      // throws instead of touching the activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mToolbar = null;
      target.mProjectListView = null;
      target.mTotalPriceView = null;
      confirmView.setOnClickListener(null);
      addProjectView.setOnClickListener(null);
    }
  }
}
