/*
 * Connects PersonalMyAccountWithdrawActivity's annotated fields and confirm handler to the views
 * of its layout. bind finds each required view by id, casts it to the field's type and assigns it.
 * It then gives the confirm button a click listener that calls target.onClick. The returned
 * InnerUnbinder keeps a reference to the button, so unbinding can detach that listener along with
 * clearing the fields.
 */
package com.quarario.plumbermanager.ui.personal;

import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;

public class PersonalMyAccountWithdrawActivity$$ViewBinder<T extends PersonalMyAccountWithdrawActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup throws if the id is missing from the layout, so a renamed or removed view fails
    // when bind runs, with the quoted field name in the error message.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // castView converts the found view to the field's type and fails with the same field
    // description if the types do not match.
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.personal_my_account_item_tv_balance, "field 'mBalanceView'");
    target.mBalanceView = finder.castView(view, R.id.personal_my_account_item_tv_balance, "field 'mBalanceView'");
    view = finder.findRequiredView(source, R.id.personal_my_account_item_tv_bank_card, "field 'mCardNumberView'");
    target.mCardNumberView = finder.castView(view, R.id.personal_my_account_item_tv_bank_card, "field 'mCardNumberView'");
    view = finder.findRequiredView(source, R.id.personal_my_account_item_et_withdraw_count, "field 'mWithdrawCountView'");
    target.mWithdrawCountView = finder.castView(view, R.id.personal_my_account_item_et_withdraw_count, "field 'mWithdrawCountView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.btn_confirm_withdraw, "method 'onClick'");
    unbinder.confirmButtonView = view;
    // The debouncing listener filters rapid repeated clicks, and the clicked view is dropped
    // because onClick takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PersonalMyAccountWithdrawActivity> implements Unbinder {
    /**
     * Becomes null once the bindings are cleared, which is how unbind tells that it has already
     * run.
     */
    private T target;

    View confirmButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against unbinding twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears all six bound fields and detaches the confirm listener, so nothing here keeps a
     * reference to the activity.
     */
    protected void unbind(T target) {
      target.mRootLayout = null;
      target.mToolbar = null;
      target.mBalanceView = null;
      target.mCardNumberView = null;
      target.mWithdrawCountView = null;
      target.mProgressBar = null;
      confirmButtonView.setOnClickListener(null);
    }
  }
}
