/*
 * Binds the views of a TestActivity by looking each required id up in the source, casting it and
 * storing it into the matching target field. It also attaches a click listener on the button that
 * calls target.onClick. The returned unbinder keeps the button view so that it can later detach
 * that listener and null every field.
 */
package com.quarario.plumbermanager.ui.test;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.ui.widget.wheelview.view.WheelCurvedPicker;

public class TestActivity$$ViewBinder<T extends TestActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before the lookups so the button view can be stored in it as soon as it is found.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.test_edit_text, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.test_edit_text, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.test_button, "field 'mButton' and method 'onClick'");
    target.mButton = finder.castView(view, R.id.test_button, "field 'mButton'");
    // Kept separately because unbind nulls target.mButton but still needs this view to remove its
    // listener.
    unbinder.view1 = view;
    // A debouncing listener suppresses rapid repeated clicks, so one burst of taps triggers
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.test_chk1, "field 'mChk1'");
    target.mChk1 = finder.castView(view, R.id.test_chk1, "field 'mChk1'");
    view = finder.findRequiredView(source, R.id.test_chk2, "field 'mChk2'");
    target.mChk2 = finder.castView(view, R.id.test_chk2, "field 'mChk2'");
    view = finder.findRequiredView(source, R.id.test_tv1, "field 'mTv1'");
    target.mTv1 = finder.castView(view, R.id.test_tv1, "field 'mTv1'");
    view = finder.findRequiredView(source, R.id.area_picker_province, "field 'mPicker'");
    target.mPicker = finder.castView(view, R.id.area_picker_province, "field 'mPicker'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends TestActivity> implements Unbinder {
    private T target;

    View view1;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the first call makes any second unbind throw instead of clearing
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass can override it and clear extra bindings; it clears the listener
     * before nulling mButton.
     */
    protected void unbind(T target) {
      target.mEditText = null;
      view1.setOnClickListener(null);
      target.mButton = null;
      target.mChk1 = null;
      target.mChk2 = null;
      target.mTv1 = null;
      target.mPicker = null;
    }
  }
}
