/*
 * Connects EditProfileActivity's fields and click handlers to views in its layout, and undoes that
 * wiring later. bind looks up each required view by id, casts it to the field's type and stores it
 * on the target. It also attaches click listeners that send the address field, cancel and OK to
 * onClick(View) and the confirm button to onClick(). The returned unbinder keeps the four views
 * that got listeners so it can detach them, and it clears every field on the target.
 */
package com.quarario.plumbermanager.ui.sign;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;

public class EditProfileActivity$$ViewBinder<T extends EditProfileActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    EditProfileActivity$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description if the id is not found, so every view
    // listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.sign_et_invite_code, "field 'mInviteCodeInput'");
    target.mInviteCodeInput = finder.castView(view, R.id.sign_et_invite_code, "field 'mInviteCodeInput'");
    view = finder.findRequiredView(source, R.id.area_picker_province, "field 'mProvincePicker'");
    target.mProvincePicker = finder.castView(view, R.id.area_picker_province, "field 'mProvincePicker'");
    view = finder.findRequiredView(source, R.id.area_picker_city, "field 'mCityPicker'");
    target.mCityPicker = finder.castView(view, R.id.area_picker_city, "field 'mCityPicker'");
    view = finder.findRequiredView(source, R.id.area_picker_area, "field 'mAreaPicker'");
    target.mAreaPicker = finder.castView(view, R.id.area_picker_area, "field 'mAreaPicker'");
    view = finder.findRequiredView(source, R.id.area_picker_container, "field 'mPickerContainer'");
    target.mPickerContainer = finder.castView(view, R.id.area_picker_container, "field 'mPickerContainer'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.sign_rdg_select_job, "field 'mSelectJobBtns'");
    target.mSelectJobBtns = finder.castView(view, R.id.sign_rdg_select_job, "field 'mSelectJobBtns'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootLayout'");
    // mRootLayout is declared as a plain View, so no cast is needed.
    target.mRootLayout = view;
    view = finder.findRequiredView(source, R.id.sign_et_name, "field 'nameInput'");
    target.nameInput = finder.castView(view, R.id.sign_et_name, "field 'nameInput'");
    view = finder.findRequiredView(source, R.id.sign_et_address, "field 'mSelectArea' and method 'onClick'");
    target.mSelectArea = finder.castView(view, R.id.sign_et_address, "field 'mSelectArea'");
    // Stored so unbind can remove the listener; the same view also fills the mSelectArea field.
    unbinder.selectAreaView = view;
    // DebouncingOnClickListener ignores a second click posted before the first has been handled,
    // which prevents double handling of a tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.sign_tv_audit_detail, "field 'mAuditDetailView'");
    target.mAuditDetailView = finder.castView(view, R.id.sign_tv_audit_detail, "field 'mAuditDetailView'");
    view = finder.findRequiredView(source, R.id.area_picker_cancel, "method 'onClick'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.area_picker_ok, "method 'onClick'");
    unbinder.okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    unbinder.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The confirm button calls the no-argument onClick, which validates and submits.
        target.onClick();
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook so a subclass binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind, along with the four views that got click listeners.
   */
  protected static class InnerUnbinder<T extends EditProfileActivity> implements Unbinder {
    private T target;

    View selectAreaView;

    View cancelView;

    View okView;

    View confirmView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every bound field so the activity no longer holds its views, and removes the four
     * click listeners so those views stop calling back into it.
     */
    protected void unbind(T target) {
      target.mInviteCodeInput = null;
      target.mProvincePicker = null;
      target.mCityPicker = null;
      target.mAreaPicker = null;
      target.mPickerContainer = null;
      target.mToolbar = null;
      target.mSelectJobBtns = null;
      target.mRootLayout = null;
      target.nameInput = null;
      selectAreaView.setOnClickListener(null);
      target.mSelectArea = null;
      target.mProgressBar = null;
      target.mAuditDetailView = null;
      cancelView.setOnClickListener(null);
      okView.setOnClickListener(null);
      confirmView.setOnClickListener(null);
    }
  }
}
