/*
 * Binds a CleanerCenterFragment to its inflated views. It looks up each required id in the source
 * and assigns the avatar, name, phone, balance and root views to the fragment's fields. Every
 * clickable id gets a debouncing listener that forwards the clicked view to onClick, which
 * dispatches on the id. The four entry rows are wired only for clicks and have no field. The
 * returned InnerUnbinder keeps each clickable view so unbind can remove its listener and null the
 * fields, and it allows only one unbind.
 */
package com.quarario.plumbermanager.ui.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarario.plumbermanager.R;

public class CleanerCenterFragment$$ViewBinder<T extends CleanerCenterFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created first so each clickable view can be recorded on it as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The avatar is both a field and a click target, hence the combined description used in the
    // missing-view error.
    view = finder.findRequiredView(source, R.id.personal_center_riv_avatar, "field 'mAvatarView' and method 'onClick'");
    target.mAvatarView = finder.castView(view, R.id.personal_center_riv_avatar, "field 'mAvatarView'");
    // Kept because unbind clears mAvatarView before the listener must be removed.
    unbinder.avatarView = view;
    // Passes the view itself so onClick can tell the source by its id; rapid repeat taps are
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_center_tv_name, "field 'mNameView'");
    target.mNameView = finder.castView(view, R.id.personal_center_tv_name, "field 'mNameView'");
    view = finder.findRequiredView(source, R.id.personal_center_tv_phone_number, "field 'mPhoneView'");
    target.mPhoneView = finder.castView(view, R.id.personal_center_tv_phone_number, "field 'mPhoneView'");
    view = finder.findRequiredView(source, R.id.personal_center_tv_account_balance, "field 'mBalanceView'");
    target.mBalanceView = finder.castView(view, R.id.personal_center_tv_account_balance, "field 'mBalanceView'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    // The entry rows are looked up only to attach listeners. Their references live solely in the
    // unbinder.
    view = finder.findRequiredView(source, R.id.personal_center_tv_personal_profile_entry, "method 'onClick'");
    unbinder.profileEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_center_tv_select_address_entry, "method 'onClick'");
    unbinder.addressEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_center_tv_contact_service_entry, "method 'onClick'");
    unbinder.contactEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_center_tv_my_account_entry, "method 'onClick'");
    unbinder.accountEntryView = view;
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

  protected static class InnerUnbinder<T extends CleanerCenterFragment> implements Unbinder {
    private T target;

    View avatarView;
    View profileEntryView;
    View addressEntryView;
    View contactEntryView;
    View accountEntryView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, because target is nulled once the first one finishes.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Detaching listeners drops the anonymous classes' references to the fragment.
      avatarView.setOnClickListener(null);
      target.mAvatarView = null;
      target.mNameView = null;
      target.mPhoneView = null;
      target.mBalanceView = null;
      target.rootView = null;
      // These four are reached only through the stored views, since the fragment keeps no fields
      // for them.
      profileEntryView.setOnClickListener(null);
      addressEntryView.setOnClickListener(null);
      contactEntryView.setOnClickListener(null);
      accountEntryView.setOnClickListener(null);
    }
  }
}
