/*
 * Binds the personal center fragment's views and click handlers for ButterKnife, and returns an
 * object that undoes those bindings. bind looks up each required view in the source and casts it
 * into the matching field of the target. Clicks on the avatar and on five entry views all go to
 * the target's single onClick. The clickable views are also kept in an InnerUnbinder, because the
 * target has no fields for most of them and their listeners must still be cleared later. unbind
 * may run once per bind: it nulls the target's fields, removes the listeners and then drops the
 * target.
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

/**
 * Generic over subclasses of the fragment, so the same binder fills the inherited fields of any
 * subclass.
 */
public class PersonalCenterFragment$$ViewBinder<T extends PersonalCenterFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the source and uses the quoted description
    // in its message. castView then converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.personal_center_riv_avatar, "field 'avatarView' and method 'onClick'");
    target.avatarView = finder.castView(view, R.id.personal_center_riv_avatar, "field 'avatarView'");
    // Stored so unbind can remove this listener later; the target's avatarView field is nulled
    // separately.
    unbinder.avatarClickView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession after one it has
    // passed on, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_center_tv_name, "field 'personNameView'");
    target.personNameView = finder.castView(view, R.id.personal_center_tv_name, "field 'personNameView'");
    view = finder.findRequiredView(source, R.id.personal_center_tv_phone_number, "field 'phoneNumberView'");
    target.phoneNumberView = finder.castView(view, R.id.personal_center_tv_phone_number, "field 'phoneNumberView'");
    view = finder.findRequiredView(source, R.id.personal_center_tv_account_balance, "field 'accountBalanceView'");
    target.accountBalanceView = finder.castView(view, R.id.personal_center_tv_account_balance, "field 'accountBalanceView'");
    view = finder.findRequiredView(source, R.id.personal_center_tv_invitation_code, "field 'invitationCodeView'");
    target.invitationCodeView = finder.castView(view, R.id.personal_center_tv_invitation_code, "field 'invitationCodeView'");
    view = finder.findRequiredView(source, R.id.custom_phone, "field 'customPhone'");
    target.customPhone = finder.castView(view, R.id.custom_phone, "field 'customPhone'");
    // The entry views only carry a click handler, so the description names just the method and no
    // field is assigned.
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
    view = finder.findRequiredView(source, R.id.personal_center_tv_my_income_entry, "method 'onClick'");
    unbinder.incomeEntryView = view;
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
    view = finder.findRequiredView(source, R.id.personal_center_phone_customer, "method 'onClick'");
    unbinder.phoneCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller keeps this unbinder and calls unbind on it to release the views.
    return unbinder;
  }

  /**
   * Overridable, so a subclass binder can return its own InnerUnbinder subtype while reusing bind.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PersonalCenterFragment> implements Unbinder {
    private T target;

    /**
     * References to the clickable views, held only so unbind can detach their listeners.
     */
    View avatarClickView;

    View profileEntryView;

    View addressEntryView;

    View incomeEntryView;

    View accountEntryView;

    View phoneCustomerView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of touching the views again, because target is cleared after
      // the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each anonymous listener captures the fragment, so the listeners are removed as well as the
     * fields being nulled; a view still holding one would keep the fragment reachable.
     */
    protected void unbind(T target) {
      target.rootView = null;
      avatarClickView.setOnClickListener(null);
      target.avatarView = null;
      target.personNameView = null;
      target.phoneNumberView = null;
      target.accountBalanceView = null;
      target.invitationCodeView = null;
      target.customPhone = null;
      profileEntryView.setOnClickListener(null);
      addressEntryView.setOnClickListener(null);
      incomeEntryView.setOnClickListener(null);
      accountEntryView.setOnClickListener(null);
      phoneCustomerView.setOnClickListener(null);
    }
  }
}
