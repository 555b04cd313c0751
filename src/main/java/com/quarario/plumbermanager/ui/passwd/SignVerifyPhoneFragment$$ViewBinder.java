/*
 * Binds the views of SignVerifyPhoneFragment by resource id into its fields, and sends clicks on
 * the send-captcha and next buttons to the fragment's onClick. It uses ButterKnife's Finder to
 * find and cast each view. bind returns an InnerUnbinder that holds on to the two button views.
 * Its unbind later detaches their listeners and nulls every bound field, and it can run once per
 * bind.
 */
package com.quarario.plumbermanager.ui.passwd;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quarario.plumbermanager.R;

public class SignVerifyPhoneFragment$$ViewBinder<T extends SignVerifyPhoneFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each button view can be stored on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.root_view, "field 'mRootLayout'");
    view = finder.findRequiredView(source, R.id.sign_et_phone, "field 'phoneNumberInput'");
    target.phoneNumberInput = finder.castView(view, R.id.sign_et_phone, "field 'phoneNumberInput'");
    view = finder.findRequiredView(source, R.id.sign_et_captcha, "field 'captchaInput'");
    target.captchaInput = finder.castView(view, R.id.sign_et_captcha, "field 'captchaInput'");
    // findRequiredView fails at bind time if the layout lacks this id, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.btn_send_captcha, "field 'sendCaptchaBtn' and method 'onClick'");
    target.sendCaptchaBtn = finder.castView(view, R.id.btn_send_captcha, "field 'sendCaptchaBtn'");
    unbinder.sendCaptchaBtnView = view;
    // DebouncingOnClickListener filters repeated clicks in quick succession, so a fast double tap
    // reaches the fragment's onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'nextStepBtn' and method 'onClick'");
    target.nextStepBtn = finder.castView(view, R.id.btn_next, "field 'nextStepBtn'");
    unbinder.nextStepBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the two clickable views between bind and unbind.
   */
  protected static class InnerUnbinder<T extends SignVerifyPhoneFragment> implements Unbinder {
    private T target;

    View sendCaptchaBtnView;

    View nextStepBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the first one already set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mRootLayout = null;
      target.phoneNumberInput = null;
      target.captchaInput = null;
      // The listeners are cleared through the views kept on the unbinder because the target's
      // button fields are nulled next, and each listener holds a reference to the target.
      sendCaptchaBtnView.setOnClickListener(null);
      target.sendCaptchaBtn = null;
      nextStepBtnView.setOnClickListener(null);
      target.nextStepBtn = null;
      target.mProgressBar = null;
    }
  }
}
