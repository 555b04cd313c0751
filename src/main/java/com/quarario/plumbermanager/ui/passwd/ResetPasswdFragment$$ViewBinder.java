/*
 * Binds the four required views of ResetPasswdFragment to its fields. It also wires the confirm
 * button to the fragment's onClick through Butter Knife's DebouncingOnClickListener, which
 * suppresses rapid repeat clicks. The button itself is not a fragment field, so the returned
 * unbinder keeps its own reference to it. That reference lets the unbinder remove the click
 * listener as well as null the fields. The unbinder works only once.
 */
package com.quarario.plumbermanager.ui.passwd;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;

public class ResetPasswdFragment$$ViewBinder<T extends ResetPasswdFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.sign_et_passwd_original, "field 'originalPasswdInput'");
    target.originalPasswdInput = finder.castView(view, R.id.sign_et_passwd_original, "field 'originalPasswdInput'");
    view = finder.findRequiredView(source, R.id.sign_et_passwd_new, "field 'newPasswdInput'");
    target.newPasswdInput = finder.castView(view, R.id.sign_et_passwd_new, "field 'newPasswdInput'");
    view = finder.findRequiredView(source, R.id.sign_et_passwd_repeat, "field 'newPasswdReptInput'");
    target.newPasswdReptInput = finder.castView(view, R.id.sign_et_passwd_repeat, "field 'newPasswdReptInput'");
    // The description names the method rather than a field, because this view exists only to carry
    // the click binding.
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    // Stored in the unbinder so that unbind can detach the listener later.
    unbinder.confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      // target is final in bind so that this anonymous listener can capture it.
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ResetPasswdFragment> implements Unbinder {
    private T target;

    View confirmButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind target is null, so any later call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.rootView = null;
      target.originalPasswdInput = null;
      target.newPasswdInput = null;
      target.newPasswdReptInput = null;

      // Clearing the listener drops the button's reference, through the listener, to the fragment.
      confirmButtonView.setOnClickListener(null);
    }
  }
}
