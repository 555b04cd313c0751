/*
 * Connects a SetPasswdFragment to its layout. bind looks up five required views by id and casts
 * each into the matching fragment field. It also wires the confirm button to the fragment's
 * onClick through a debouncing listener. The returned InnerUnbinder keeps the fragment and that
 * button, so unbind can later null the fields and detach the listener.
 */
package com.quarario.plumbermanager.ui.passwd;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;

public class SetPasswdFragment$$ViewBinder<T extends SetPasswdFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent, quoting the given description in its message.
    // castView then converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.root_view, "field 'mRootLayout'");
    view = finder.findRequiredView(source, R.id.sign_et_passwd_original, "field 'originalPasswdInput'");
    target.originalPasswdInput = finder.castView(view, R.id.sign_et_passwd_original, "field 'originalPasswdInput'");
    view = finder.findRequiredView(source, R.id.sign_et_passwd_new, "field 'newPasswdInput'");
    target.newPasswdInput = finder.castView(view, R.id.sign_et_passwd_new, "field 'newPasswdInput'");
    view = finder.findRequiredView(source, R.id.sign_et_passwd_repeat, "field 'newPasswdReptInput'");
    target.newPasswdReptInput = finder.castView(view, R.id.sign_et_passwd_repeat, "field 'newPasswdReptInput'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    // The button is stored on the unbinder rather than on the fragment, because the fragment has
    // no field for it and unbind needs it to remove the listener.
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    unbinder.confirmButton = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so rapid taps reach
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  /**
   * A protected factory, so a subclassed binder can supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SetPasswdFragment> implements Unbinder {
    private T target;

    View confirmButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is nulled after the first unbind, so a second call
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mRootLayout = null;
      target.originalPasswdInput = null;
      target.newPasswdInput = null;
      target.newPasswdReptInput = null;
      target.mProgressBar = null;
      // Clearing the listener drops the anonymous listener's reference to the fragment.
      confirmButton.setOnClickListener(null);
    }
  }
}
