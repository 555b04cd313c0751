/*
 * Connects PersonalMyAccountActivity's annotated fields and click handler to the views of its
 * layout. bind looks up each required view by id, casts it to the field's type and assigns it,
 * then hooks the withdraw button to target.onClick. The returned InnerUnbinder undoes all of this.
 * It keeps the button so that the button's listener can be removed later.
 */
package com.quarario.plumbermanager.ui.personal;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;

public class PersonalMyAccountActivity$$ViewBinder<T extends PersonalMyAccountActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent from the layout, and the quoted description only
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.personal_my_account_item_tv_balance, "field 'balanceView'");
    target.balanceView = finder.castView(view, R.id.personal_my_account_item_tv_balance, "field 'balanceView'");
    view = finder.findRequiredView(source, R.id.personal_my_account_rv_money_flow, "field 'moneyFlowView'");
    target.moneyFlowView = finder.castView(view, R.id.personal_my_account_rv_money_flow, "field 'moneyFlowView'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = view;
    view = finder.findRequiredView(source, R.id.personal_my_account_item_btn_withdraw, "method 'onClick'");
    unbinder.withdrawButtonView = view;
    // A DebouncingOnClickListener filters rapid repeated clicks before it passes the clicked view
    // on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PersonalMyAccountActivity> implements Unbinder {
    private T target;

    View withdrawButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because target is set to null after the first unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every bound field and removes the button listener, so neither keeps a reference to the
     * activity after unbinding.
     */
    protected void unbind(T target) {
      target.mToolbar = null;
      target.balanceView = null;
      target.moneyFlowView = null;
      target.mRootLayout = null;
      withdrawButtonView.setOnClickListener(null);
    }
  }
}
