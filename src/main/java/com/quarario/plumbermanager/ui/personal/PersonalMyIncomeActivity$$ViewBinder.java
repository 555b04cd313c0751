/*
 * Connects PersonalMyIncomeActivity's seven view fields to views found in the given source, and
 * clears them again later. bind looks up each id with findRequiredView, casts it to the field's
 * type and assigns it; the quoted field name travels along so a missing or mistyped view can be
 * reported by name. It returns an InnerUnbinder that holds the activity until unbind nulls the
 * same fields.
 */
package com.quarario.plumbermanager.ui.personal;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;

public class PersonalMyIncomeActivity$$ViewBinder<T extends PersonalMyIncomeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made through the overridable createUnbinder, so a subclass binder can supply
    // its own clearing.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each field is a lookup-then-cast pair on the shared view variable; findRequiredView fails
    // when the id is absent, so a later field is never set after an earlier failure.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.personal_income_tv_monthly_normal_income, "field 'mMonthlyNormalIncomeView'");
    target.mMonthlyNormalIncomeView = finder.castView(view, R.id.personal_income_tv_monthly_normal_income, "field 'mMonthlyNormalIncomeView'");
    view = finder.findRequiredView(source, R.id.personal_income_tv_monthly_order_number, "field 'mMonthlyOrderNumberView'");
    target.mMonthlyOrderNumberView = finder.castView(view, R.id.personal_income_tv_monthly_order_number, "field 'mMonthlyOrderNumberView'");
    view = finder.findRequiredView(source, R.id.personal_income_tv_monthly_distri_income, "field 'mMonthlyDistriIncomeView'");
    target.mMonthlyDistriIncomeView = finder.castView(view, R.id.personal_income_tv_monthly_distri_income, "field 'mMonthlyDistriIncomeView'");
    view = finder.findRequiredView(source, R.id.personal_income_tv_monthly_total_income, "field 'mMonthlyTotalIncomeView'");
    target.mMonthlyTotalIncomeView = finder.castView(view, R.id.personal_income_tv_monthly_total_income, "field 'mMonthlyTotalIncomeView'");
    view = finder.findRequiredView(source, R.id.personal_income_tv_total_income, "field 'mTotalIncomeView'");
    target.mTotalIncomeView = finder.castView(view, R.id.personal_income_tv_total_income, "field 'mTotalIncomeView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the unbinder's only reference to the activity, and it is dropped after the first unbind.
   */
  protected static class InnerUnbinder<T extends PersonalMyIncomeActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of doing nothing, so each unbinder clears its bindings once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Releasing the reference lets the activity be collected even if the unbinder object is
      // kept.
      target = null;
    }

    /**
     * Nulls every field that bind assigns; a newly bound field needs a matching line here.
     */
    protected void unbind(T target) {
      target.mToolbar = null;
      target.mProgressBar = null;
      target.mMonthlyNormalIncomeView = null;
      target.mMonthlyOrderNumberView = null;
      target.mMonthlyDistriIncomeView = null;
      target.mMonthlyTotalIncomeView = null;
      target.mTotalIncomeView = null;
    }
  }
}
