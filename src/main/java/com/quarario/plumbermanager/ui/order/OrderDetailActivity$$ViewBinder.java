/*
 * Connects OrderDetailActivity's annotated fields to views in its layout and its action button to
 * onClick, and clears them again later. bind looks up each required view by id in source, casts it
 * to the field's type and stores it on target. The button view is also kept in the unbinder so its
 * listener can be removed. The returned InnerUnbinder holds the target until unbind nulls every
 * bound field, and it refuses a second call.
 */
package com.quarario.plumbermanager.ui.order;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarario.plumbermanager.R;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field for the failure message when the id is absent from
    // the layout.
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    // mRootLayout is declared as a plain View, so no cast is needed.
    target.mRootLayout = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.order_detail_tv_order_title, "field 'mOrderTitleView'");
    target.mOrderTitleView = finder.castView(view, R.id.order_detail_tv_order_title, "field 'mOrderTitleView'");
    view = finder.findRequiredView(source, R.id.order_detail_tv_problem_description, "field 'mOrderDescView'");
    target.mOrderDescView = finder.castView(view, R.id.order_detail_tv_problem_description, "field 'mOrderDescView'");
    view = finder.findRequiredView(source, R.id.order_detail_sdv_img_desc_one, "field 'mOrderDescImgOne'");
    target.mOrderDescImgOne = finder.castView(view, R.id.order_detail_sdv_img_desc_one, "field 'mOrderDescImgOne'");
    view = finder.findRequiredView(source, R.id.order_detail_sdv_img_desc_two, "field 'mOrderDescImgTwo'");
    target.mOrderDescImgTwo = finder.castView(view, R.id.order_detail_sdv_img_desc_two, "field 'mOrderDescImgTwo'");
    view = finder.findRequiredView(source, R.id.order_detail_sdv_img_desc_three, "field 'mOrderDescImgThree'");
    target.mOrderDescImgThree = finder.castView(view, R.id.order_detail_sdv_img_desc_three, "field 'mOrderDescImgThree'");
    view = finder.findRequiredView(source, R.id.order_detail_tv_service_fee, "field 'mOrderPriceView'");
    target.mOrderPriceView = finder.castView(view, R.id.order_detail_tv_service_fee, "field 'mOrderPriceView'");
    view = finder.findRequiredView(source, R.id.order_detail_tv_discount, "field 'mOrderDiscountView'");
    target.mOrderDiscountView = finder.castView(view, R.id.order_detail_tv_discount, "field 'mOrderDiscountView'");
    view = finder.findRequiredView(source, R.id.order_detail_tv_payment_detail, "field 'mOrderPaymentDetailView'");
    target.mOrderPaymentDetailView = finder.castView(view, R.id.order_detail_tv_payment_detail, "field 'mOrderPaymentDetailView'");
    view = finder.findRequiredView(source, R.id.order_detail_tv_actual_payment, "field 'mOrderPaymentView'");
    target.mOrderPaymentView = finder.castView(view, R.id.order_detail_tv_actual_payment, "field 'mOrderPaymentView'");
    view = finder.findRequiredView(source, R.id.order_detail_tv_service_time, "field 'mAppointTimeView'");
    target.mAppointTimeView = finder.castView(view, R.id.order_detail_tv_service_time, "field 'mAppointTimeView'");
    view = finder.findRequiredView(source, R.id.order_detail_tv_service_address, "field 'mAppointAddressView'");
    target.mAppointAddressView = finder.castView(view, R.id.order_detail_tv_service_address, "field 'mAppointAddressView'");
    view = finder.findRequiredView(source, R.id.order_detail_rl_twice_fee_layout, "field 'mTwicePaymentLayout'");
    target.mTwicePaymentLayout = finder.castView(view, R.id.order_detail_rl_twice_fee_layout, "field 'mTwicePaymentLayout'");
    view = finder.findRequiredView(source, R.id.order_detail_tv_twice_fee, "field 'mTwicePaymentView'");
    target.mTwicePaymentView = finder.castView(view, R.id.order_detail_tv_twice_fee, "field 'mTwicePaymentView'");
    // btn_action serves both the actionBtn field and the onClick method, so one lookup covers
    // both.
    view = finder.findRequiredView(source, R.id.btn_action, "field 'actionBtn' and method 'onClick'");
    target.actionBtn = finder.castView(view, R.id.btn_action, "field 'actionBtn'");
    // Kept so unbind can detach the click listener even after target.actionBtn is cleared.
    unbinder.actionBtnView = view;
    // DebouncingOnClickListener drops a click that follows another too closely and forwards the
    // rest to onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three image views are looked up again to build the list in annotation order; they are
    // the same views already stored in the single image fields.
    target.mOrderDescImgs = Utils.listOf(
        finder.<SimpleDraweeView>findRequiredView(source, R.id.order_detail_sdv_img_desc_one, "field 'mOrderDescImgs'"), 
        finder.<SimpleDraweeView>findRequiredView(source, R.id.order_detail_sdv_img_desc_two, "field 'mOrderDescImgs'"), 
        finder.<SimpleDraweeView>findRequiredView(source, R.id.order_detail_sdv_img_desc_three, "field 'mOrderDescImgs'"));
    return unbinder;
  }

  /**
   * A subclass can override this to supply its own unbinder before any fields are bound.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends OrderDetailActivity> implements Unbinder {
    /**
     * Becomes null after the first unbind, which is what the guard in unbind checks.
     */
    private T target;

    View actionBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Calling unbind a second time throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropped only after the fields are cleared, so unbind(T) still has the activity to work on.
      target = null;
    }

    protected void unbind(T target) {
      target.mProgressBar = null;
      target.mRootLayout = null;
      target.mToolbar = null;
      target.mOrderTitleView = null;
      target.mOrderDescView = null;
      target.mOrderDescImgOne = null;
      target.mOrderDescImgTwo = null;
      target.mOrderDescImgThree = null;
      target.mOrderPriceView = null;
      target.mOrderDiscountView = null;
      target.mOrderPaymentDetailView = null;
      target.mOrderPaymentView = null;
      target.mAppointTimeView = null;
      target.mAppointAddressView = null;
      target.mTwicePaymentLayout = null;
      target.mTwicePaymentView = null;
      // Removing the listener stops the button from holding the anonymous listener that refers
      // back to target.
      actionBtnView.setOnClickListener(null);
      target.actionBtn = null;
      target.mOrderDescImgs = null;
    }
  }
}
