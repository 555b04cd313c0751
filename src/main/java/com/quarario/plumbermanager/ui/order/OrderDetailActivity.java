/*
 * Shows one order handed in through the launching intent and offers a single action button whose
 * label and effect depend on the order's numeric state. updateUI reads the Order extra and fills
 * in the title, description, images, prices and appointment fields. For states of 4 or above it
 * also asks the remote service for second-payment info and shows a clickable amount that opens
 * TwicePaymentDetailActivity. A click on the button re-reads the state and dispatches through
 * configureButtonAction to grabbing the order, starting service, choosing payment projects or
 * showing the payment barcode. mOrder is set in updateUI and shared by every later handler.
 */
package com.quarario.plumbermanager.ui.order;

import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.model.post.order.CompeteOrder;
import com.quarario.plumbermanager.model.post.order.TwicePaymentOrder;
import com.quarario.plumbermanager.model.response.order.Order;
import com.quarario.plumbermanager.model.response.order.TwicePaymentInfo;
import com.quarario.plumbermanager.ui.BaseActivity;
import com.quarario.plumbermanager.ui.view.GalleryActivity;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * mRemoteService, mPrefsHelper and context are not declared here; they come from BaseActivity.
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Intent key under which callers put the Parcelable Order that updateUI reads.
     */
    public static final String ORDER_EXTRA = "order_extra";
    public static final String EXTRA_ADD_PROJ = "extra_add_proj";

    /**
     * Request code passed to startActivityForResult when PaymentProjectManageActivity is opened.
     */
    private static final int REQUEST_ADD_PAYMENT_PROJ_CODE = 255;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.root_layout)
    View mRootLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.order_detail_tv_order_title)
    TextView mOrderTitleView;
    @BindView(R.id.order_detail_tv_problem_description)
    TextView mOrderDescView;
    @BindView(R.id.order_detail_sdv_img_desc_one)
    SimpleDraweeView mOrderDescImgOne;
    @BindView(R.id.order_detail_sdv_img_desc_two)
    SimpleDraweeView mOrderDescImgTwo;
    @BindView(R.id.order_detail_sdv_img_desc_three)
    SimpleDraweeView mOrderDescImgThree;
    @BindView(R.id.order_detail_tv_service_fee)
    TextView mOrderPriceView;
    @BindView(R.id.order_detail_tv_discount)
    TextView mOrderDiscountView;
    @BindView(R.id.order_detail_tv_payment_detail)
    TextView mOrderPaymentDetailView;
    @BindView(R.id.order_detail_tv_actual_payment)
    TextView mOrderPaymentView;
    @BindView(R.id.order_detail_tv_service_time)
    TextView mAppointTimeView;
    @BindView(R.id.order_detail_tv_service_address)
    TextView mAppointAddressView;
    @BindView(R.id.order_detail_rl_twice_fee_layout)
    RelativeLayout mTwicePaymentLayout;
    @BindView(R.id.order_detail_tv_twice_fee)
    TextView mTwicePaymentView;
    @BindView(R.id.btn_action)
    Button actionBtn;

    /**
     * These are the same three views as the single image fields, in the same order, so image i of
     * the split list lands in slot i.
     */
    @BindViews({R.id.order_detail_sdv_img_desc_one, R.id.order_detail_sdv_img_desc_two, R.id.order_detail_sdv_img_desc_three})
    List<SimpleDraweeView> mOrderDescImgs;

    /**
     * Read from the intent in updateUI; if the extra is missing it stays null, the detail fields
     * stay unfilled and button clicks do nothing.
     */
    private Order mOrder;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_order_detail;
    }

    @Override
    protected void updateUI() {
        updateAppBar();
        mOrder = getIntent().getParcelableExtra(ORDER_EXTRA);
        if (mOrder != null) {
            // orderstate arrives as a string, and parseInt throws NumberFormatException if it is
            // not numeric.
            int orderState = Integer.parseInt(mOrder.getOrderstate());
            //检查订单当前状态,显示不同的按钮信息
            if (orderState <= 4) {
                // States up to 4 get a label from the string array, and any higher state hides the
                // button instead.
                configureButtonText(orderState);
            } else {
                actionBtn.setVisibility(View.GONE);
            }
            //加载分期付款信息
            if (orderState >= 4) {
                // The progress bar is shown before the request and hidden when it answers or
                // fails.
                mProgressBar.setVisibility(View.VISIBLE);
                mRemoteService.getTwicePaymentInfo(new TwicePaymentOrder(mOrder.getId()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(apiResponse -> {
                            mProgressBar.setVisibility(View.GONE);
                            // Only state 200 fills the view; any other state leaves the
                            // second-payment layout hidden.
                            if (apiResponse.getState() == 200) {
                                final TwicePaymentInfo info = apiResponse.getData();
                                // The order id is copied into the info because the detail screen
                                // receives only this object as its extra.
                                info.setOrderId(mOrder.getId());
                                // An empty moneying value means there is nothing to show, so the
                                // layout keeps its default visibility.
                                if (!TextUtils.isEmpty(info.getMoneying())) {
                                    mTwicePaymentLayout.setVisibility(View.VISIBLE);
                                    mTwicePaymentView.setVisibility(View.VISIBLE);
                                    String totalPrice = "￥" + info.getMoneying();
                                    mTwicePaymentView.setText(totalPrice);
                                    mTwicePaymentView.setOnClickListener(view -> {
                                        Intent intent = new Intent(OrderDetailActivity.this, TwicePaymentDetailActivity.class);
                                        intent.putExtra("extra_payment_info", info);
                                        startActivity(intent);
                                    });
                                }
                            }
                        }, throwable -> {
                            mProgressBar.setVisibility(View.GONE);
                            Toast.makeText(context, "获取二次收费信息失败，请检查网络连接!", Toast.LENGTH_SHORT).show();
                        });
            }
            //显示各种详细数据
            mOrderTitleView.setText(mOrder.getProject());
            mOrderDescView.setText(mOrder.getContent());
            // Images come as one comma-separated string; for example "a.jpg,b.jpg" yields two
            // entries, so only the first two slots are filled and made visible. An empty string
            // means no images (split would give one empty entry).
            final String[] orderDescImgs = TextUtils.isEmpty(mOrder.getImags()) ? new String[0] : mOrder.getImags().split(",");
            for (int i = 0; i < orderDescImgs.length; i++) {
                // Copied into a final local so each slot's click listener opens its own image in
                // GalleryActivity.
                final String imgUri = orderDescImgs[i];
                mOrderDescImgs.get(i).setImageURI(imgUri);
                mOrderDescImgs.get(i).setVisibility(View.VISIBLE);
                mOrderDescImgs.get(i).setOnClickListener(view -> startActivity(new Intent(this, GalleryActivity.class).putExtra("image_uri", imgUri)));
            }
            // Formats amounts as Chinese currency; for example 120.5 becomes "￥120.50".
            final NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.CHINA);
            final double price = Double.parseDouble(mOrder.getPrice());
            final double discount = Double.parseDouble(mOrder.getPrivilegeprice());
            mOrderPriceView.setText(numberFormat.format(price));
            mOrderDiscountView.setText(numberFormat.format(discount));
            // This line gets raw String.valueOf doubles, such as "120.0" and "20.0", rather than
            // the currency format used elsewhere.
            final String paymentDetail = getString(R.string.order_detail_payment_detail, String.valueOf(price), String.valueOf(discount));
            mOrderPaymentDetailView.setText(paymentDetail);
            // Example: price 120 and discount 20 give a payment of 100, shown as "￥100.00".
            final double payment = price - discount;
            mOrderPaymentView.setText(numberFormat.format(payment));
            // append keeps whatever text the layout already gives these views and adds the value
            // after it.
            mAppointTimeView.append(mOrder.getEndtime());
            mAppointAddressView.append(mOrder.getUseraddress());
        }
    }

    /**
     * Installs the toolbar as the action bar and enables the up arrow, which onOptionsItemSelected
     * handles as android.R.id.home.
     */
    private void updateAppBar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.order_detail_title);
        }
    }

    @OnClick({R.id.btn_action})
    public void onClick(View view) {
        switch (view.getId()) {
            //抢单或进入订单
            case R.id.btn_action:
                if (mOrder != null) {
                    // The state is parsed again at click time from mOrder rather than stored from
                    // updateUI.
                    final int orderState = Integer.parseInt(mOrder.getOrderstate());
                    configureButtonAction(orderState);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home runs onBackPressed and still falls through, so the result always comes from the
            // superclass.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //根据的订单的各种不同状态,显示不同的按钮信息和事件
    private void configureButtonText(final int orderState) {
        String[] orderActions = context.getResources().getStringArray(R.array.order_action);
        // The array is indexed by state minus one: state 1 uses entry 0 and state 4 uses entry 3,
        // so the array needs at least four entries.
        actionBtn.setText(orderActions[orderState - 1]);
    }

    private void configureButtonAction(final int orderState) {
        // States outside 1 to 4 match no case, so the click does nothing.
        switch (orderState) {
            case 1:
                //抢单
                competeOrder(mOrder);
                break;
            case 2:
                //上门
                final String userId = mPrefsHelper.getPrefs().getString("uid", "");
                startService(userId, mOrder);
                break;
            case 3:
                //选择项目添加
                selectPaymentProject(mOrder);
                break;
            case 4:
                //完成
                getPaymentBarcode(mOrder);
                break;
        }
    }

    //抢单
    private void competeOrder(final Order order) {
        // Nothing is sent until the positive button is pressed; the negative button and cancelling
        // just dismiss the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage("确认抢单？")
                .setPositiveButton("确定", (dialog, which) -> {
                    if (order != null) {
                        final String myId = mPrefsHelper.getPrefs().getString("uid", "");
                        // Combines this user's id with the order owner's id and the order id.
                        final CompeteOrder competeOrder = new CompeteOrder(myId, order.getUserid(), order.getId());
                        mRemoteService.competeOrder(competeOrder)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(apiResponse -> {
                                    final int state = apiResponse.getState();
                                    // 200 means grabbed: the snackbar shows and the screen
                                    // finishes after 2000 ms so the message can be read. 300 means
                                    // someone else already took it. Other codes and errors both
                                    // show the same network toast.
                                    if (state == 200) {
                                        Snackbar.make(mRootLayout, "抢单成功！", Snackbar.LENGTH_LONG).show();
                                        new Handler().postDelayed(() -> {
                                            finish();
                                        }, 2000);
                                    } else if (state == 300) {
                                        Snackbar.make(mRootLayout, "该订单已被抢！", Snackbar.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(this, "抢单失败，请检查网络连接!", Toast.LENGTH_SHORT).show();
                                    }
                                }, throwable -> {
                                    Toast.makeText(this, "抢单失败，请检查网络连接!", Toast.LENGTH_SHORT).show();
                                });
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(true);
        builder.create().show();
    }

    private void startService(final String userId, final Order order) {
        // Built with the no-argument constructor, and only the user id and order id are set.
        final CompeteOrder competeOrder = new CompeteOrder();
        competeOrder.setPersonageid(userId);
        competeOrder.setWantid(order.getId());
        mRemoteService.startService(competeOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResponse -> {
                    // Only 200 closes the screen; other states show nothing and leave the screen
                    // open.
                    if (apiResponse.getState() == 200) {
                        Toast.makeText(context, "订单修改成功,请立即出发!", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }, throwable -> Toast.makeText(context, "订单修改失败，请检查网络连接!", Toast.LENGTH_SHORT).show());
    }

    //选择业务总分类
    private void selectPaymentProject(final Order order) {
        //暂存订单ID
        mPrefsHelper.getPrefs().edit().putString("order_id", order.getId()).apply();
        startActivityForResult(new Intent(context, PaymentProjectManageActivity.class), REQUEST_ADD_PAYMENT_PROJ_CODE);
        finish();
    }

    //跳转到付款界面
    private void getPaymentBarcode(final Order order) {
        // The barcode screen receives only the order id, under "extra_order_id".
        startActivity(new Intent(context, OrderBarcodeActivity.class).putExtra("extra_order_id", order.getId()));
    }
}
