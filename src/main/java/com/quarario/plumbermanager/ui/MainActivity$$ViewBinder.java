/*
 * Binds MainActivity's layout views to its fields and sends clicks on the quit icon and the three
 * bottom navigation items to the activity's onClick. It returns an unbinder that later undoes this
 * work. Bind must run once the layout is in place, because each required lookup fails when its id
 * is absent. The unbinder keeps each view that got a listener so it can remove it, and unbinding a
 * second time throws.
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

public class MainActivity$$ViewBinder<T extends com.quarario.plumbermanager.ui.MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup carries a description that names the field or method in the failure message;
    // castView then casts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
    // The quit icon is both a field and a click source, so it is also stored in the unbinder for
    // listener removal.
    view = finder.findRequiredView(source, R.id.appbar_iv_quit, "field 'mQuitBtn' and method 'onClick'");
    target.mQuitBtn = finder.castView(view, R.id.appbar_iv_quit, "field 'mQuitBtn'");
    unbinder.quitView = view;
    // The debouncing listener lets one click through and ignores rapid repeats until it resets, so
    // a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.appbar_tv_title, "field 'pageTitleView'");
    target.pageTitleView = finder.castView(view, R.id.appbar_tv_title, "field 'pageTitleView'");
    view = finder.findRequiredView(source, R.id.home_vp_pager_container, "field 'pagerContainer'");
    target.pagerContainer = finder.castView(view, R.id.home_vp_pager_container, "field 'pagerContainer'");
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
    view = finder.findRequiredView(source, R.id.nav_bottom_compete_order, "method 'onClick'");
    unbinder.competeOrderView = view;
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
    // navList is looked up again by the same three ids, so its items are the very views carrying
    // click listeners, in the order my order, compete order, personal; MainActivity indexes this
    // list by page position 0 to 2.
    target.navList = Utils.listOf(
        finder.<TextView>findRequiredView(source, R.id.nav_bottom_my_order, "field 'navList'"), 
        finder.<TextView>findRequiredView(source, R.id.nav_bottom_compete_order, "field 'navList'"), 
        finder.<TextView>findRequiredView(source, R.id.nav_bottom_personal, "field 'navList'"));
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.quarario.plumbermanager.ui.MainActivity> implements Unbinder {
    private T target;

    View quitView;

    View myOrderView;

    View competeOrderView;

    View personalView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a repeated call fails here instead of
      // touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaches every listener set in bind and nulls every bound field, so the views no longer call
     * into the activity.
     */
    protected void unbind(T target) {
      target.appbar = null;
      quitView.setOnClickListener(null);
      target.mQuitBtn = null;
      target.pageTitleView = null;
      target.pagerContainer = null;
      target.mRootLayout = null;
      myOrderView.setOnClickListener(null);
      competeOrderView.setOnClickListener(null);
      personalView.setOnClickListener(null);
      target.navList = null;
    }
  }
}
