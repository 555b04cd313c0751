/*
 * Binds the four text views of a money-flow row holder to the row layout and clears them again.
 * bind looks up each view by its resource id, casts it and stores it on the holder. It then
 * returns an unbinder that keeps the holder; unbind nulls the four fields and drops the holder, so
 * it can run only once.
 */
package com.quarario.plumbermanager.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;

public class MyAccountListAdapter$MoneyFlowHolder$$ViewBinder<T extends MyAccountListAdapter.MoneyFlowHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder comes from an overridable factory method, so a subclass can return one that
    // clears more fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws, naming the quoted field, when the id is absent from the layout, so
    // a field is never left silently null.
    view = finder.findRequiredView(source, R.id.personal_my_account_item_tv_date, "field \'dateView\'");
    target.dateView = finder.castView(view, R.id.personal_my_account_item_tv_date, "field \'dateView\'");
    view = finder.findRequiredView(source, R.id.personal_my_account_item_tv_type, "field \'typeView\'");
    target.typeView = finder.castView(view, R.id.personal_my_account_item_tv_type, "field \'typeView\'");
    view = finder.findRequiredView(source, R.id.personal_my_account_item_tv_mode, "field \'modeView\'");
    target.modeView = finder.castView(view, R.id.personal_my_account_item_tv_mode, "field \'modeView\'");
    view = finder.findRequiredView(source, R.id.personal_my_account_item_tv_money, "field \'moneyView\'");
    target.moneyView = finder.castView(view, R.id.personal_my_account_item_tv_money, "field \'moneyView\'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends MyAccountListAdapter.MoneyFlowHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.dateView = null;
      target.typeView = null;
      target.modeView = null;
      target.moneyView = null;
    }
  }
}
