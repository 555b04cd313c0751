/*
 * Binds LoginActivity's annotated views and click handlers. bind looks up each required view in
 * the source through the Finder, casts it onto the target's fields, and wires the three clickable
 * views to target.onClick through debouncing listeners. It returns an InnerUnbinder that keeps
 * those clickable views, so a later unbind can detach their listeners and null the target's
 * fields. unbind may run only once per bind.
 */
package com.quarario.plumbermanager.ui.sign;

import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;

public class LoginActivity$$ViewBinder<T extends com.quarario.plumbermanager.ui.sign.LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each clickable view can be stored in it as soon as it is
    // found. createUnbinder is the hook a subclass can override to supply its own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws, naming the quoted field, when the id is absent from the source. A
    // layout missing any of these ids therefore stops binding at that point.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = view;
    view = finder.findRequiredView(source, R.id.login_et_username, "field 'usernameInput'");
    target.usernameInput = finder.castView(view, R.id.login_et_username, "field 'usernameInput'");
    view = finder.findRequiredView(source, R.id.login_et_passwd, "field 'passwdInput'");
    target.passwdInput = finder.castView(view, R.id.login_et_passwd, "field 'passwdInput'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    unbinder.btnLoginView = view;
    // DebouncingOnClickListener filters rapid repeat taps before calling doClick, so a quick
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_tv_forget_passwd, "method 'onClick'");
    unbinder.forgetPasswdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_tv_sign_up, "method 'onClick'");
    unbinder.signUpView = view;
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

  protected static class InnerUnbinder<T extends com.quarario.plumbermanager.ui.sign.LoginActivity> implements Unbinder {
    /**
     * Set to null after the first unbind, which is how a second call is detected and rejected.
     */
    private T target;

    /**
     * These views are kept here rather than on the target, only so unbind can clear their
     * listeners.
     */
    View btnLoginView;
    View forgetPasswdView;
    View signUpView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The field views are only nulled. The three clickable views also lose their listeners, so
     * they stop calling into the released target.
     */
    protected void unbind(T target) {
      target.mRootLayout = null;
      target.usernameInput = null;
      target.passwdInput = null;
      target.mToolbar = null;
      target.mProgressBar = null;

      btnLoginView.setOnClickListener(null);
      forgetPasswdView.setOnClickListener(null);
      signUpView.setOnClickListener(null);
    }
  }
}
