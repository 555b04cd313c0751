/*
 * Wires the fragment's layout views into its fields and click handlers, then returns an unbinder
 * that undoes that wiring. bind looks up each view by id in source through the Finder, casts it to
 * the field's type and stores it on the target. Views that take clicks also get a
 * DebouncingOnClickListener that forwards to the target, and they are remembered on the
 * InnerUnbinder. Calling unbind on that unbinder nulls the target's fields and removes those
 * listeners, and it works only once.
 */
package com.quarario.plumbermanager.ui.sign;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.ui.widget.wheelview.view.WheelCurvedPicker;

public class SignEditProfileFragment$$ViewBinder<T extends com.quarario.plumbermanager.ui.sign.SignEditProfileFragment> implements ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a missing id ends binding with an exception that
   * carries the quoted field or method description instead of leaving a field null. The unbinder
   * is created first so each click view can be stored on it as soon as it is found.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.sign_rdg_select_job, "field 'mSelectJobBtns'");
    target.mSelectJobBtns = finder.<RadioGroup>castView(view, R.id.sign_rdg_select_job, "field 'mSelectJobBtns'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootLayout'");
    // The root view is kept as a plain View, so it needs no cast.
    target.mRootLayout = view;
    view = finder.findRequiredView(source, R.id.sign_et_name, "field 'nameInput'");
    target.nameInput = finder.<EditText>castView(view, R.id.sign_et_name, "field 'nameInput'");
    view = finder.findRequiredView(source, R.id.sign_et_invite_code, "field 'mInviteCodeInput'");
    target.mInviteCodeInput = finder.<EditText>castView(view, R.id.sign_et_invite_code, "field 'mInviteCodeInput'");
    view = finder.findRequiredView(source, R.id.sign_et_address, "field 'mSelectArea' and method 'onClick'");
    target.mSelectArea = finder.<EditText>castView(view, R.id.sign_et_address, "field 'mSelectArea'");
    // Stored on the unbinder so unbind can remove this listener even after the target's field has
    // been nulled.
    unbinder.selectAreaView = view;
    // The debouncing listener drops a click that follows another too quickly, so a fast double tap
    // reaches the target's handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.<ProgressBar>castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.sign_tv_audit_detail, "field 'mAuditDetailView' and method 'onClick'");
    target.mAuditDetailView = finder.<TextView>castView(view, R.id.sign_tv_audit_detail, "field 'mAuditDetailView'");
    unbinder.auditDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.area_picker_province, "field 'provincePicker'");
    target.provincePicker = finder.<WheelCurvedPicker>castView(view, R.id.area_picker_province, "field 'provincePicker'");
    view = finder.findRequiredView(source, R.id.area_picker_city, "field 'cityPicker'");
    target.cityPicker = finder.<WheelCurvedPicker>castView(view, R.id.area_picker_city, "field 'cityPicker'");
    view = finder.findRequiredView(source, R.id.area_picker_area, "field 'areaPicker'");
    target.areaPicker = finder.<WheelCurvedPicker>castView(view, R.id.area_picker_area, "field 'areaPicker'");
    view = finder.findRequiredView(source, R.id.area_picker_container, "field 'areaPickerContainer'");
    target.areaPickerContainer = finder.<LinearLayout>castView(view, R.id.area_picker_container, "field 'areaPickerContainer'");
    // The confirm button binds no field, only a listener. It calls the no-argument onClick
    // overload, while the other click views pass the clicked view to onClick(View).
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    unbinder.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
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
    view = finder.findRequiredView(source, R.id.area_picker_cancel, "method 'onClick'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Kept as its own method so a subclass can supply a different InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the click views from bind until unbind runs; the view fields are filled
   * in by bind.
   */
  protected static class InnerUnbinder<T extends com.quarario.plumbermanager.ui.sign.SignEditProfileFragment> implements Unbinder {
    private T target;

    View selectAreaView;

    View auditDetailView;

    View confirmView;

    View okView;

    View cancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so the bindings are cleared at most
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The confirm, OK and cancel views have no fields on the target, so the references held here
     * are the only way to remove their listeners.
     */
    protected void unbind(T target) {
      target.mSelectJobBtns = null;
      target.mRootLayout = null;
      target.nameInput = null;
      target.mInviteCodeInput = null;
      selectAreaView.setOnClickListener(null);
      target.mSelectArea = null;
      target.mProgressBar = null;
      auditDetailView.setOnClickListener(null);
      target.mAuditDetailView = null;
      target.provincePicker = null;
      target.cityPicker = null;
      target.areaPicker = null;
      target.areaPickerContainer = null;
      confirmView.setOnClickListener(null);
      okView.setOnClickListener(null);
      cancelView.setOnClickListener(null);
    }
  }
}
