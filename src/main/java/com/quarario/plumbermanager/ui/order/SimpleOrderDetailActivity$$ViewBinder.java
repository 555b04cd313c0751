/*
 * Binds SimpleOrderDetailActivity's toolbar and action button by id into its fields. It routes the
 * button's clicks through a debouncing listener to the activity's onClick. The unbinder keeps the
 * button view so unbind can remove that listener and null both fields; a second unbind throws
 * IllegalStateException.
 */
package com.quarario.plumbermanager.ui.order;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;

public class SimpleOrderDetailActivity$$ViewBinder<T extends SimpleOrderDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    // One lookup serves both the actionBtn field and the click handler, and the same view is
    // stored on the unbinder.
    view = finder.findRequiredView(source, R.id.btn_action, "field 'actionBtn' and method 'onClick'");
    target.actionBtn = finder.castView(view, R.id.btn_action, "field 'actionBtn'");
    unbinder.actionView = view;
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

  protected static class InnerUnbinder<T extends SimpleOrderDetailActivity> implements Unbinder {
    private T target;

    View actionView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings already cleared, so only the first unbind does any work.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mToolbar = null;
      actionView.setOnClickListener(null);
      target.actionBtn = null;
    }
  }
}
