/*
 * Binds the activity's annotated fields and click handler to views in its layout. bind looks up
 * each required view by id, casts it to the field's type and assigns it. For each clickable view
 * it installs a debouncing listener that calls target.onClick and records the view in the
 * unbinder. The three slot images are looked up again into mMyShowHolders in slot order. The
 * returned InnerUnbinder later removes those listeners and nulls every field, and it can be used
 * only once.
 */
package com.quarario.plumbermanager.ui.personal;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarario.plumbermanager.R;

/**
 * Typed on the activity so bind can write straight into its package-visible fields.
 */
public class PersonalEditProfileActivity$$ViewBinder<T extends com.quarario.plumbermanager.ui.personal.PersonalEditProfileActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each clickable view can be recorded as it is bound, ready for unbinding.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // a renamed or removed view shows up at bind time.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = view;
    // The description names both the field and the method, because a missing view would break
    // both.
    view = finder.findRequiredView(source, R.id.personal_edit_profile_riv_avatar, "field 'avatarView' and method 'onClick'");
    target.avatarView = (SimpleDraweeView) finder.castView(view, R.id.personal_edit_profile_riv_avatar, "field 'avatarView'");
    // Kept so unbind can remove this exact listener later.
    unbinder.avatarClickView = view;
    // Every clickable view shares target.onClick, which tells them apart by id. The debouncing
    // listener drops a quick repeat click so it does not start the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_edit_profile_tv_name, "field 'nameView'");
    target.nameView = (TextView) finder.castView(view, R.id.personal_edit_profile_tv_name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.personal_edit_profile_tv_rating, "field 'ratingView'");
    target.ratingView = (TextView) finder.castView(view, R.id.personal_edit_profile_tv_rating, "field 'ratingView'");
    view = finder.findRequiredView(source, R.id.personal_edit_profile_tv_type, "field 'workTypeView'");
    target.workTypeView = (TextView) finder.castView(view, R.id.personal_edit_profile_tv_type, "field 'workTypeView'");
    view = finder.findRequiredView(source, R.id.personal_edit_profile_tv_phone, "field 'phoneView'");
    target.phoneView = (TextView) finder.castView(view, R.id.personal_edit_profile_tv_phone, "field 'phoneView'");
    view = finder.findRequiredView(source, R.id.personal_edit_profile_tv_address, "field 'myAddressView'");
    target.myAddressView = (TextView) finder.castView(view, R.id.personal_edit_profile_tv_address, "field 'myAddressView'");
    view = finder.findRequiredView(source, R.id.personal_edit_profile_btn_edit_address, "field 'editAddressBtn' and method 'onClick'");
    target.editAddressBtn = (Button) finder.castView(view, R.id.personal_edit_profile_btn_edit_address, "field 'editAddressBtn'");
    unbinder.editAddressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_edit_profile_tv_user_intro, "field 'myIntroView'");
    target.myIntroView = (TextView) finder.castView(view, R.id.personal_edit_profile_tv_user_intro, "field 'myIntroView'");
    view = finder.findRequiredView(source, R.id.personal_edit_profile_btn_edit_intro, "field 'editIntroBtn' and method 'onClick'");
    target.editIntroBtn = (Button) finder.castView(view, R.id.personal_edit_profile_btn_edit_intro, "field 'editIntroBtn'");
    unbinder.editIntroClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_edit_profile_rl_edit_gallery, "field 'mEditGalleryView'");
    target.mEditGalleryView = view;
    view = finder.findRequiredView(source, R.id.personal_edit_profile_ll_my_show_container, "field 'mShowContainerView'");
    target.mShowContainerView = view;
    view = finder.findRequiredView(source, R.id.personal_edit_profile_iv_my_show_one, "field 'mMyShowOne' and method 'onClick'");
    target.mMyShowOne = (ImageView) finder.castView(view, R.id.personal_edit_profile_iv_my_show_one, "field 'mMyShowOne'");
    unbinder.showOneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_edit_profile_iv_my_show_two, "field 'mMyShowTwo' and method 'onClick'");
    target.mMyShowTwo = (ImageView) finder.castView(view, R.id.personal_edit_profile_iv_my_show_two, "field 'mMyShowTwo'");
    unbinder.showTwoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_edit_profile_iv_my_show_three, "field 'mMyShowThree' and method 'onClick'");
    target.mMyShowThree = (ImageView) finder.castView(view, R.id.personal_edit_profile_iv_my_show_three, "field 'mMyShowThree'");
    unbinder.showThreeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_edit_profile_btn_edit_gallery, "field 'editGalleryBtn' and method 'onClick'");
    target.editGalleryBtn = (Button) finder.castView(view, R.id.personal_edit_profile_btn_edit_gallery, "field 'editGalleryBtn'");
    unbinder.editGalleryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_edit_profile_btn_cancel_gallery, "field 'cancelEditBtn' and method 'onClick'");
    target.cancelEditBtn = (Button) finder.castView(view, R.id.personal_edit_profile_btn_cancel_gallery, "field 'cancelEditBtn'");
    unbinder.cancelGalleryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Built in order one, two, three, which is the index order updateUI and the upload callback
    // rely on. These are the same view objects as mMyShowOne through mMyShowThree.
    target.mMyShowHolders = Utils.listOf(
        (ImageView) finder.findRequiredView(source, R.id.personal_edit_profile_iv_my_show_one, "field 'mMyShowHolders'"),
        (ImageView) finder.findRequiredView(source, R.id.personal_edit_profile_iv_my_show_two, "field 'mMyShowHolders'"),
        (ImageView) finder.findRequiredView(source, R.id.personal_edit_profile_iv_my_show_three, "field 'mMyShowHolders'"));
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the clickable views only for as long as the bindings are live.
   */
  protected static class InnerUnbinder<T extends com.quarario.plumbermanager.ui.personal.PersonalEditProfileActivity> implements Unbinder {
    private T target;

    /**
     * The eight clickable views are kept here rather than read back from the target, because
     * unbind nulls the target's fields as it goes.
     */
    View avatarClickView;

    View editAddressClickView;

    View editIntroClickView;

    View showOneClickView;

    View showTwoClickView;

    View showThreeClickView;

    View editGalleryClickView;

    View cancelGalleryClickView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of failing on null views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target reference marks the bindings as cleared and lets the activity be
      // collected.
      target = null;
    }

    /**
     * Removes each click listener before nulling its field, so the views no longer call back into
     * the activity once the fields are null.
     */
    protected void unbind(T target) {
      target.mToolbar = null;
      target.mRootLayout = null;
      avatarClickView.setOnClickListener(null);
      target.avatarView = null;
      target.nameView = null;
      target.ratingView = null;
      target.workTypeView = null;
      target.phoneView = null;
      target.myAddressView = null;
      editAddressClickView.setOnClickListener(null);
      target.editAddressBtn = null;
      target.myIntroView = null;
      editIntroClickView.setOnClickListener(null);
      target.editIntroBtn = null;
      target.mEditGalleryView = null;
      target.mShowContainerView = null;
      showOneClickView.setOnClickListener(null);
      target.mMyShowOne = null;
      showTwoClickView.setOnClickListener(null);
      target.mMyShowTwo = null;
      showThreeClickView.setOnClickListener(null);
      target.mMyShowThree = null;
      editGalleryClickView.setOnClickListener(null);
      target.editGalleryBtn = null;
      cancelGalleryClickView.setOnClickListener(null);
      target.cancelEditBtn = null;
      target.mMyShowHolders = null;
    }
  }
}
