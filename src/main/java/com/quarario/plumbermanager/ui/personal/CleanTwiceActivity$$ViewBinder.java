/*
 * Connects a CleanTwiceActivity to its layout by finding each required view by id and storing it
 * in the matching field. The confirm button also gets a click listener that calls the activity's
 * onClick. bind returns an InnerUnbinder that remembers the button so its listener can be removed
 * later. unbind nulls the fields and may run only once.
 */
package com.quarario.plumbermanager.ui.personal;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;

public class CleanTwiceActivity$$ViewBinder<T extends CleanTwiceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before any lookup so the button view can be recorded on it as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.edit_input_twice_payment, "field 'editInputTwicePayment'");
    target.editInputTwicePayment = finder.castView(view, R.id.edit_input_twice_payment, "field 'editInputTwicePayment'");
    // The description names both the field and the method, so a missing view is reported for both
    // uses.
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    // Kept separately because unbind clears target.btnConfirm before it could be used to detach
    // the listener.
    unbinder.btnConfirmView = view;
    // The debouncing listener drops rapid repeat taps, which keeps one click from submitting the
    // payment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CleanTwiceActivity> implements Unbinder {
    private T target;

    View btnConfirmView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because target is set to null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvTitle = null;
      target.mToolbar = null;
      target.editInputTwicePayment = null;
      // Removes the listener so the view no longer holds a reference back to the activity.
      btnConfirmView.setOnClickListener(null);
      target.btnConfirm = null;
    }
  }
}
