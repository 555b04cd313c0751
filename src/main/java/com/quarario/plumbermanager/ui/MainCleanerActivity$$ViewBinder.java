/*
 * Connects MainCleanerActivity's annotated fields and its onClick handler to the inflated views.
 * Each view is looked up as required, cast and assigned, and the description string names the
 * field or method in the error raised if the id is missing. The three clickable views get
 * debouncing listeners that pass clicks to target.onClick. The returned InnerUnbinder keeps those
 * clickable views so that unbind can remove their listeners and null the fields, and it works only
 * once.
 */
package com.quarario.plumbermanager.ui;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;

public class MainCleanerActivity$$ViewBinder<T extends com.quarario.plumbermanager.ui.MainCleanerActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.<Toolbar>castView(view, R.id.appbar, "field 'appbar'");
    view = finder.findRequiredView(source, R.id.appbar_tv_title, "field 'pageTitleView'");
    target.pageTitleView = finder.<TextView>castView(view, R.id.appbar_tv_title, "field 'pageTitleView'");
    view = finder.findRequiredView(source, R.id.appbar_iv_quit, "field 'mQuitBtn' and method 'onClick'");
    target.mQuitBtn = finder.<ImageView>castView(view, R.id.appbar_iv_quit, "field 'mQuitBtn'");
    // Kept apart from target.mQuitBtn because unbind nulls that field and still needs the view to
    // clear its listener.
    unbinder.quitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_vp_pager_container, "field 'pagerContainer'");
    target.pagerContainer = finder.<ViewPager>castView(view, R.id.home_vp_pager_container, "field 'pagerContainer'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = view;
    view = finder.findRequiredView(source, R.id.nav_bottom_my_order, "method 'onClick'");
    unbinder.myOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nav_bottom_personal, "method 'onClick'");
    unbinder.personalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two tab views are looked up again for the list, and the argument order makes index 0 the
    // orders tab and index 1 the personal tab.
    target.navList = Utils.listOf(
        finder.<TextView>findRequiredView(source, R.id.nav_bottom_my_order, "field 'navList'"),
        finder.<TextView>findRequiredView(source, R.id.nav_bottom_personal, "field 'navList'"));
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.quarario.plumbermanager.ui.MainCleanerActivity> implements Unbinder {
    private T target;

    View quitView;

    View myOrderView;

    View personalView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as already cleared, so a second call throws instead of
      // touching views that are gone.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes the listeners before dropping the references, so the views no longer call back into
     * the activity.
     */
    protected void unbind(T target) {
      target.appbar = null;
      target.pageTitleView = null;
      quitView.setOnClickListener(null);
      target.mQuitBtn = null;
      target.pagerContainer = null;
      target.mRootLayout = null;
      myOrderView.setOnClickListener(null);
      personalView.setOnClickListener(null);
      target.navList = null;
    }
  }
}
