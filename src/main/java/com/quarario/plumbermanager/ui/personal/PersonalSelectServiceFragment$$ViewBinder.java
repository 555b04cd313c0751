/*
 * Connects PersonalSelectServiceFragment's select-all checkbox and its list of eight service
 * checkboxes to views found in the source, and clears both again through InnerUnbinder.
 */
package com.quarario.plumbermanager.ui.personal;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;

public class PersonalSelectServiceFragment$$ViewBinder<T extends PersonalSelectServiceFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Built through the protected createUnbinder, so a subclass binder can return its own
    // unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing; the quoted field name is carried for that
    // report.
    view = finder.findRequiredView(source, R.id.personal_select_service_ckb_select_all, "field 'selectAll'");
    target.selectAll = finder.castView(view, R.id.personal_select_service_ckb_select_all, "field 'selectAll'");
    // The boxes enter the list in this order, so index 0 is the plumber box and index 7 the
    // collect box. Every id is required, and the list is assigned whole, so one missing box fails
    // the entire binding.
    target.serviceCheckList = Utils.listOf(
          finder.<CheckBox>findRequiredView(source, R.id.personal_select_service_ckb_plumber, "field 'serviceCheckList'"), 
          finder.<CheckBox>findRequiredView(source, R.id.personal_select_service_ckb_delivery, "field 'serviceCheckList'"), 
          finder.<CheckBox>findRequiredView(source, R.id.personal_select_service_ckb_unlock, "field 'serviceCheckList'"), 
          finder.<CheckBox>findRequiredView(source, R.id.personal_select_service_ckb_move_house, "field 'serviceCheckList'"), 
          finder.<CheckBox>findRequiredView(source, R.id.personal_select_service_ckb_clean, "field 'serviceCheckList'"), 
          finder.<CheckBox>findRequiredView(source, R.id.personal_select_service_ckb_mount, "field 'serviceCheckList'"), 
          finder.<CheckBox>findRequiredView(source, R.id.personal_select_service_ckb_fix, "field 'serviceCheckList'"), 
          finder.<CheckBox>findRequiredView(source, R.id.personal_select_service_ckb_collect, "field 'serviceCheckList'"));
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PersonalSelectServiceFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Throws on a second call rather than ignoring it, so each unbinder can be used once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the fragment reference lets the fragment be collected even if the unbinder is
      // kept.
      target = null;
    }

    protected void unbind(T target) {
      // The list field is nulled as a whole; the individual checkboxes are not touched.
      target.selectAll = null;
      target.serviceCheckList = null;
    }
  }
}
