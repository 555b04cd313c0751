/*
 * Connects PersonalEditAddressActivity's annotated view fields and its onClick method to the views
 * in its layout. bind looks up each id with findRequiredView and casts it into the target field.
 * For clickable ids it also installs a DebouncingOnClickListener that forwards to target.onClick
 * and records the view in InnerUnbinder. Unbinding may happen once: it removes those listeners and
 * nulls the target's view fields, and a second call throws IllegalStateException.
 */
package com.quarario.plumbermanager.ui.personal;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.ui.widget.wheelview.view.WheelCurvedPicker;

public class PersonalEditAddressActivity$$ViewBinder<T extends PersonalEditAddressActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field or method that needs the view and is used in the
    // error raised when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.personal_edit_address_tv_select_address, "field 'selectAddressView' and method 'onClick'");
    target.selectAddressView = finder.castView(view, R.id.personal_edit_address_tv_select_address, "field 'selectAddressView'");
    unbinder.selectAddressView = view;
    // Clicks are filtered against rapid repeats before reaching the activity's shared onClick
    // switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_edit_address_et_edit_address_detail, "field 'addressDetailInput' and method 'onClick'");
    target.addressDetailInput = finder.castView(view, R.id.personal_edit_address_et_edit_address_detail, "field 'addressDetailInput'");
    unbinder.addressDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.area_picker_province, "field 'provincePicker'");
    target.provincePicker = finder.castView(view, R.id.area_picker_province, "field 'provincePicker'");
    view = finder.findRequiredView(source, R.id.area_picker_city, "field 'cityPicker'");
    target.cityPicker = finder.castView(view, R.id.area_picker_city, "field 'cityPicker'");
    view = finder.findRequiredView(source, R.id.area_picker_area, "field 'areaPicker'");
    target.areaPicker = finder.castView(view, R.id.area_picker_area, "field 'areaPicker'");
    view = finder.findRequiredView(source, R.id.area_picker_container, "field 'areaPickerContainer'");
    target.areaPickerContainer = finder.castView(view, R.id.area_picker_container, "field 'areaPickerContainer'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
    // Confirm, OK and cancel are bound only for clicks. The activity has no fields for them, so
    // only the unbinder keeps a reference.
    view = finder.findRequiredView(source, R.id.personal_edit_address_tv_confirm_address, "method 'onClick'");
    unbinder.confirmAddressView = view;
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

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the clicked views so that bindings can be undone after the target's own
   * fields have been cleared.
   */
  protected static class InnerUnbinder<T extends PersonalEditAddressActivity> implements Unbinder {
    private T target;

    View selectAddressView;

    View addressDetailView;

    View confirmAddressView;

    View okView;

    View cancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings that were already cleared, so unbinding twice fails instead
      // of touching nulled fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the unbinder's own view references, because the target's
     * fields are set to null in the same pass and three of the views have no target field.
     */
    protected void unbind(T target) {
      target.mToolbar = null;
      selectAddressView.setOnClickListener(null);
      target.selectAddressView = null;
      addressDetailView.setOnClickListener(null);
      target.addressDetailInput = null;
      target.provincePicker = null;
      target.cityPicker = null;
      target.areaPicker = null;
      target.areaPickerContainer = null;
      target.mRootLayout = null;
      confirmAddressView.setOnClickListener(null);
      okView.setOnClickListener(null);
      cancelView.setOnClickListener(null);
    }
  }
}
