/*
 * Shows a swipe-to-refresh list of the signed-in worker's orders, either dispatched or completed
 * as chosen by the int given to newInstance, and lets each row act on its order. onResume and the
 * swipe gesture both run onRefresh, which fetches the list from mRemoteService with the uid stored
 * in preferences, keeps orders whose state is 1 to 7, reverses them and hands them to the inner
 * adapter. onRefresh relies on mAdapter, which updateUI creates. The adapter turns each state into
 * a status label, a colour and an action button, and taps post to the service, open other screens
 * or start a confirmed phone call. A phone-call permission request parks the contact in fields
 * until the result comes back.
 */
package com.quarario.plumbermanager.ui.order;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.model.ApiResponse;
import com.quarario.plumbermanager.model.post.address.ModifyAddress;
import com.quarario.plumbermanager.model.post.order.CancelOrder;
import com.quarario.plumbermanager.model.post.order.CompeteOrder;
import com.quarario.plumbermanager.model.post.payment.PaymentNot;
import com.quarario.plumbermanager.model.response.address.LatLng;
import com.quarario.plumbermanager.model.response.order.Order;
import com.quarario.plumbermanager.ui.BaseSupportFragment;
import com.quarario.plumbermanager.ui.widget.DividerItemDecoration;
import com.quarario.plumbermanager.util.PermissionManager;
import com.quarario.plumbermanager.util.RxUtils;
import com.quarario.plumbermanager.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import rx.Single;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderListFragment extends BaseSupportFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bundle key under which newInstance stores the order type and onCreate reads it back.
     */
    private static final String ARG_ORDER_TYPE = "order_type";
    public static final String TAG = "OrderListFragment";
    /**
     * 将要查看的订单类型为 ：有派单的订单
     */
    public static final int ORDER_TYPE_DISPATCHED = 0X101;
    /**
     * 将要查看的订单类型为 ：已完成的订单
     */
    public static final int ORDER_TYPE_COMPETED = 0X102;
    /**
     * These fields are package-visible so the generated ViewBinder can assign them, and its
     * unbinder sets them to null again; code that can run late must check for null, as
     * cancelRefresh does.
     */
    @BindView(R.id.orders_swipe_refresh_list)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.orders_rv_order_list)
    RecyclerView mOrderListView;

    private OrderListAdapter mAdapter;
    /**
     * Stays 0 when no arguments were set, and onRefresh then treats it as the completed list.
     */
    private int mOrderType;

    public static OrderListFragment newInstance(int orderType) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ORDER_TYPE, orderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 if the key is absent, so a bundle without the type also ends up on
            // the completed list.
            mOrderType = getArguments().getInt(ARG_ORDER_TYPE);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void updateUI() {
        // The fragment itself handles the swipe gesture through onRefresh.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);


        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mOrderListView.setLayoutManager(layoutManager);
        mOrderListView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        mOrderListView.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps this list and mutates it in place through clear and addAll, so it must
        // stay a modifiable list.
        mAdapter = new OrderListAdapter(context, new ArrayList<>());
        mOrderListView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        // Clearing at once removes stale rows while the request runs; onNext clears again when the
        // answer arrives.
        mAdapter.clear();

        // With no stored uid the request is sent with an empty id rather than skipped.
        String userId = mPrefsHelper.getPrefs().getString("uid", "");
        CompeteOrder order = new CompeteOrder(userId, null, null);

        Single<ApiResponse<List<Order>>> single = null;
        // Only ORDER_TYPE_DISPATCHED picks the dispatched endpoint; any other value, including an
        // unset 0, asks for completed orders.
        if (this.mOrderType == ORDER_TYPE_DISPATCHED) {
            // ==> 显示 "有派单" 订单列表
            single = mRemoteService.getDispatchedOrder(order);
        } else {
            // ==> 显示 "完成订单" 订单列表
            single = mRemoteService.getCompetedOrder(order);
        }

        // A reply whose state is not 200 becomes an empty list, so onNext still runs and the rows
        // stay cleared; for example, states "3", "0", "9" and "ab" keep only the "3" order.
        mSubscription = single.flatMap(listApiResponse -> {
            List<Order> freshOrderList = new ArrayList<>();
            if (listApiResponse.getState() == 200) {
                List<Order> orderList = listApiResponse.getData();
                for (Order orderItem : orderList) {
                    String orderState = orderItem.getOrderstate();
                    // An order whose state is not a number is left out, as its row could not be
                    // filled; so is state 0, which has no status or action either.
                    if (TextUtils.isEmpty(orderState) || !TextUtils.isDigitsOnly(orderState)) continue;
                    // Digit-only text parses here, but a digit string too long for an int makes
                    // parseInt throw, which ends the stream in onError.
                    int iOrderState = Integer.parseInt(orderState);
                    if (iOrderState > 0 && iOrderState <= 7)
                        freshOrderList.add(orderItem);
                }
            }

            return Single.just(freshOrderList);
        }).compose(RxUtils.applySchedulers())
          .subscribe(new Subscriber<List<Order>>() {
              @Override
              public void onCompleted() {
                  // The spinner is stopped on both completion and error, so a failed load never
                  // leaves it spinning.
                  cancelRefresh();
              }

              @Override
              public void onError(Throwable e) {
                  cancelRefresh();
                  Toast.makeText(context, "获取订单失败，请检查网络连接!", Toast.LENGTH_SHORT).show();
              }

              @Override
              public void onNext(List<Order> orderList) {
                mAdapter.clear(); // a reply replaces the rows: two refreshes may overlap
                if (orderList != null && !orderList.isEmpty()) {
                      // Reversal puts the server's last order at the top of the list.
                      Collections.reverse(orderList);
                    mAdapter.addAll(orderList);
                }
              }
          });
    }

    /**
     * The layout field can already be null after the view bindings are cleared, and a late network
     * callback or onStop must not fail on it.
     */
    private void cancelRefresh() {
        if (this.mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes states changed on the barcode, payment or detail
        // screens this fragment opens.
        onRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the spinner is stopped here; the running request is left alone.
        cancelRefresh();
    }

    //=====================================================================================
    // 权限动态申请封装
    //=====================================================================================
    private String contactName;
    /**
     * Holds the pending call's contact while the CALL_PHONE permission dialog is shown, since the
     * result arrives in a separate callback.
     */
    private String contactPhone;
    /**
     * Request code that ties onRequestPermissionsResult back to the request made in
     * checkPhoneCallPermission.
     */
    private static final int REQUEST_PHONE_CALL_CODE = 0XFF;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The call goes ahead only if this request's first permission is CALL_PHONE and it was
        // granted; a denial or other code does nothing.
        if (requestCode == REQUEST_PHONE_CALL_CODE
                && permissions.length > 0 && grantResults.length > 0
                && Manifest.permission.CALL_PHONE.equals(permissions[0])
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!TextUtils.isEmpty(contactName) && !TextUtils.isEmpty(contactPhone))
                makePhoneCall(contactName, contactPhone);
        }
        // The superclass still receives every result, whether or not it was handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void checkPhoneCallPermission(String contactName, String contactPhone) {
        // If permission is already held the confirm dialog shows straight away; otherwise the
        // contact is stored and the request is made.
        boolean isCouldCall = PermissionManager.checkPhoneCall(context);
        if (isCouldCall) {
            makePhoneCall(contactName, contactPhone);
        } else {
            this.contactName = contactName;
            this.contactPhone = contactPhone;
            PermissionManager.requestPhoneCall(this, REQUEST_PHONE_CALL_CODE);
        }
    }

    private void makePhoneCall(String contactName, String contactPhone) {
        // The confirm message puts the contact name and the number on two lines.
        String callHint = "确定拨打电话给： " + contactName + "\n" + contactPhone;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(callHint)
                .setPositiveButton("确定", (dialog, which) -> {
                    String url = "tel:" + contactPhone;
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                    // Permission is checked again when the button is tapped, as ACTION_CALL needs
                    // it at that moment; if it is not granted, nothing happens and the dialog
                    // stays open.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", null);
        builder.create().show();
    }

    //**********************************************************************************
    class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder> {
        /**
         * Same list object the fragment passed in, shared with addAll and clear.
         */
        private List<Order> orderList;
        private Context context;

        public OrderListAdapter(Context context, List<Order> orderList) {
            this.context = context;
            this.orderList = orderList;
        }

        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing false lets the RecyclerView attach the row itself, while the parent still
            // supplies layout parameters.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_my_order, parent, false);
            return new OrderViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(OrderViewHolder holder, int position) {
            // Guards against a bind call after the list was cleared.
            if (orderList == null || orderList.isEmpty()) return;
            Order order = orderList.get(position);
            // The order is stored before any early return, so a row tap opens the detail screen
            // even when its state cannot be mapped.
            holder.setOrder(order);

            // Status labels and action texts are indexed by the index computed below, as are the
            // six colours in orderColors, one per index from 0 to 5.
            String[] orderStatuses = context.getResources().getStringArray(R.array.order_state);
            String[] orderActions = context.getResources().getStringArray(R.array.order_action);
            int[] orderColors = { R.color.gray,
                                                           R.color.green_light,
                                                           R.color.blue,
                                                           R.color.deep_orange,
                                                           R.color.teal,
                                                           R.color.black};
            String orderStatus = order.getOrderstate();
            if (!TextUtils.isDigitsOnly(orderStatus)) return;

            // 订单状态映射为状态/操作数组的索引, -1 表示待确认
            int index;
            // Only digit-only state strings get this far, and onRefresh lists no state 0. State 1
            // maps to index 0 (and hides the call link), states 2 to 6 map to state minus one, 7
            // maps to -1, and anything larger falls back to 0.
            holder.callCustomerView.setVisibility(View.VISIBLE);
            // For example, state 4 gives index 3: the label orderStatuses[3] in deep_orange,
            // paymentTwice invisible, the button showing orderActions[3], and a tap opening the
            // barcode screen.
            switch (Integer.parseInt(orderStatus)) {
                case 0:
                    return;
                case 1:
                    index = 0;
                    holder.callCustomerView.setVisibility(View.GONE);
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    index = Integer.parseInt(orderStatus) - 1;
                    break;
                case 7: // 待确认
                    index = -1;
                    break;
                default:
                    index = 0;
            }
            // Index -1 skips this step, and its label "待确认" is set in the block below instead.
            if (index >= 0 && index < 7) {
                holder.statusView.setText(orderStatuses[index]);
                holder.statusView.setTextColor(ContextCompat.getColor(context, orderColors[index]));
            }
            //-----------------------------------------------------------------------------------
            // 此处直接使用索引判断, 也可以直接使用订单状态数字大小判断(逻辑和索引判断相符合)
            if (index == -1) {
                // State 7 hides the second-payment button and turns the action button into
                // scan-to-confirm, handled as case -1 in the click listener.
                holder.paymentTwice.setVisibility(View.GONE);
                holder.actionBtn.setVisibility(View.VISIBLE);
                holder.actionBtn.setText("扫码确认");
                holder.statusView.setText("待确认");
            }
            // Only index 2 shows paymentTwice; indices 0 and 1 leave it gone as a new row has it.
            if (index == 0 || index == 1) holder.paymentTwice.setVisibility(View.GONE);
            // These are INVISIBLE rather than GONE, so they still take up their space in the row.
            if (index == 3 || index == 4 || index == 5) holder.paymentTwice.setVisibility(View.INVISIBLE);
            // Only index 2, state 3, shows the no-charge button, drawn with white text.
            if (index == 2) {
                holder.paymentTwice.setVisibility(View.VISIBLE);
                holder.paymentTwice.setText("无需收费");
                holder.paymentTwice.setTextColor(Color.WHITE);
            }
            // Indices 4 and 5 hide the action button; index -1 is excluded by the else-if because
            // its button and text were already set above.
            if (index == 4 || index == 5)
                holder.actionBtn.setVisibility(View.INVISIBLE);
            else if (index >= 0){
                holder.actionBtn.setVisibility(View.VISIBLE);
                holder.actionBtn.setText(orderActions[index]);
            }
            //-----------------------------------------------------------------------------------
            holder.titleView.setText(order.getProject());

            // Distance stays 0 when no uid is stored or either location is missing.
            String userId = mPrefsHelper.getPrefs().getString("uid", "");
            int distanceNum = 0;
            if (!TextUtils.isEmpty(userId)) {
                // Reads the worker's saved location from the local user store, keyed by uid.
                ModifyAddress modifyAddress = mUserDao.getUserLocation(userId);
                LatLng latLng = modifyAddress.getLocation();
                // The raw distance is divided by 1000 and rounded to the nearest whole number:
                // 2600 gives 2.6 + 0.5 = 3.1, truncated to 3, while 2400 gives 2.9, which becomes
                // 2.
                if (latLng != null && order.getLocation() != null)
                    distanceNum = (int)(Utils.getDistance(
                            latLng.getNumLat(), latLng.getNumLng(),
                            Double.parseDouble(order.getLatitude()), Double.parseDouble(order.getLongitude())
                    ) / 1000.0 + 0.5);
            }
            // The distance and the order time are filled into a string resource template.
            String distance = String.valueOf(distanceNum);
            String orderTime = order.getOrdertime();
            String distanceAndTime = context.getString(R.string.order_detail_distance_time, distance, orderTime);
            holder.distanceTimeView.setText(distanceAndTime);
            holder.contentView.setText(order.getContent());
            String appointedTime = context.getString(R.string.my_order_appointed_time) + order.getEndtime();
            holder.appointedTimeView.setText(appointedTime);
            // The label prefix is joined to the address before splitting, so it ends up inside
            // addresses[0].
            String appointedAddress = context.getString(R.string.my_order_appointed_address) + order.getUseraddress();

            // ==> 处理小区详细信息
            Pattern pats = Pattern.compile("#");
            // For "label" + "A#B#C" the text shown is "labelA" + "B", and everything after the
            // second '#' is dropped; "X#" splits into one part because trailing empty strings are
            // removed, so it is shown unchanged.
            String[] addresses = pats.split(appointedAddress);
            if (addresses.length == 1)
                holder.appointedAddressView.setText(appointedAddress);
            else
                holder.appointedAddressView.setText(addresses[0] + addresses[1]);

            // ==> 绑定监听器
            final int finalIndex = index;
            // Copies the uid into effectively final locals so the click lambdas below can use
            // them.
            final String finalUserId = userId;
            // The listener is attached for every index, but it only acts for index 2, where it
            // posts a no-charge payment for the order's user, the order id and this worker.
            holder.paymentTwice.setOnClickListener(v -> {
                switch (finalIndex) {
                    case 2: // 无需收费
                        PaymentNot paymentNot = new PaymentNot(order.getUserid(), order.getId(), finalUserId);
                        startTwicePayment(paymentNot);
                        // This refresh runs as soon as the request starts; startTwicePayment
                        // refreshes again once it succeeds.
                        onRefresh();
                        break;
                }
            });
            // The index, not the raw state, picks the action: -1 scan-to-confirm, 1 start service,
            // 2 second payment, 3 barcode check, 4 a toast; index 0 and 5 do nothing.
            holder.actionBtn.setOnClickListener(v -> {
                switch (finalIndex) {
                    case -1: // 待确认
                        startActivity(new Intent(context, OrderBarcodeNoTwiceActivity.class)
                                .putExtra("extra_order_id_no", order.getId()));
                        onRefresh();
                        break;
                    case 1: // 开始服务
                        // The start-service request carries only the worker id and the order id,
                        // set on an otherwise empty CompeteOrder.
                        CompeteOrder competeOrder = new CompeteOrder();
                        competeOrder.setPersonageid(finalUserId);
                        competeOrder.setWantid(order.getId());
                        startService(competeOrder);
                        onRefresh();
                        break;
                    case 2: // 二次收费
                        // The order id is handed to the payment screen through shared preferences,
                        // not as an intent extra.
                        mPrefsHelper.getPrefs().edit().putString("order_id", order.getId()).apply();
                        startActivity(new Intent(context, PaymentProjectManageActivity.class));
                        break;
                    case 3: // 扫码验证
                        startActivity(new Intent(context, OrderBarcodeActivity.class)
                                .putExtra("extra_order_id", order.getId()));
                        break;
                    case 4: // 待评价
                        Toast.makeText(context, "订单已完成，等待用户评价。", Toast.LENGTH_SHORT).show();
                        break;
                }
            });
            // The tap goes through the permission check, which can defer the call until the result
            // callback.
            holder.callCustomerView.setOnClickListener(v -> checkPhoneCallPermission(order.getLinkman(), order.getPhone()));
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, which clear and addAll change before they notify the view.
            return orderList.size();
        }

        /**
         * Appends to the current rows and redraws them all; onNext clears first, so a reply
         * replaces the list.
         */
        public void addAll(List<Order> orderList) {
            this.orderList.addAll(orderList);
            notifyDataSetChanged();
        }

        public void clear() {
            orderList.clear();
            notifyDataSetChanged();
        }

        //----------------------------------------------------------------------------------------------
        // 内部类
        //----------------------------------------------------------------------------------------------
        class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView titleView;
            private TextView distanceTimeView;
            private TextView callCustomerView;
            private TextView contentView;
            private TextView appointedTimeView;
            private TextView appointedAddressView;
            private TextView statusView;
            private Button actionBtn;
            private Button paymentTwice;
            private Order mOrder;

            public OrderViewHolder(View itemView) {
                super(itemView);
                // A tap anywhere on the row opens the order's details, separate from the button
                // listeners that onBindViewHolder sets on each bind.
                itemView.setOnClickListener(this);
                titleView = ButterKnife.findById(itemView, R.id.my_order_item_tv_order_title);
                distanceTimeView = ButterKnife.findById(itemView, R.id.my_order_item_tv_distance_and_time);
                callCustomerView = ButterKnife.findById(itemView, R.id.my_order_item_tv_call_customer);
                contentView = ButterKnife.findById(itemView, R.id.my_order_item_tv_order_content);
                appointedTimeView = ButterKnife.findById(itemView, R.id.my_order_item_tv_appointed_time);
                appointedAddressView = ButterKnife.findById(itemView, R.id.my_order_item_tv_appointed_address);
                statusView = ButterKnife.findById(itemView, R.id.my_order_item_tv_order_status);
                actionBtn = ButterKnife.findById(itemView, R.id.my_order_item_btn_order_action);
                paymentTwice = ButterKnife.findById(itemView, R.id.my_order_no_payment_twice);
            }

            /**
             * Must be called on each bind so a recycled holder opens the order it now shows.
             */
            public void setOrder(Order order) {
                mOrder = order;
            }

            @Override
            public void onClick(View v) {
                // The Order is passed whole under "order_extra", so it has to be something an
                // Intent extra can carry.
                startActivity(new Intent(context, OrderDetailActivity.class)
                        .putExtra("order_extra", mOrder));
            }
        }
    }

    //------------------------------------------------------------------------------------------------
    // service api uri
    //------------------------------------------------------------------------------------------------
    /**
     * 开始服务
     */
    private void startService(CompeteOrder competeOrder) {
        // Each call replaces mSubscription with its own subscription; on state 200 it toasts and
        // reloads the list.
        mSubscription = mRemoteService.startService(competeOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResponse -> {
                    // A reply other than 200 is ignored without any message, unlike the other two
                    // service calls.
                    if (apiResponse.getState() == 200) {
                        Toast.makeText(context, "订单修改成功,请立即出发!", Toast.LENGTH_SHORT).show();
                        onRefresh();
                    }
                }, throwable -> {
                    Toast.makeText(context, "订单修改失败，请检查网络连接!", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * 二次收费
     */
    private void startTwicePayment(PaymentNot paymentNot) {
        mSubscription = mRemoteService.postPayment(paymentNot)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResponse -> {
                    if (apiResponse.getState() == 200) {
                        Toast.makeText(context, "服务完成，等待用户确认!", Toast.LENGTH_SHORT).show();
                        onRefresh();
                    } else {
                        // On a non-200 reply the server's own message is shown.
                        Toast.makeText(context, apiResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    Toast.makeText(context, "订单修改失败，请检查网络连接!", Toast.LENGTH_SHORT).show();
                });
    }

    private void cancelOrder(CancelOrder cancelOrder) {
        mSubscription = mRemoteService.cancelOrder(cancelOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResponse -> {
                    // A cancelled order is reloaded into the list only after a 200 reply; network
                    // errors just show a toast.
                    if (apiResponse.getState() == 200) {
                        Toast.makeText(context, "取消成功!", Toast.LENGTH_SHORT).show();
                        onRefresh();
                    } else {
                        Toast.makeText(context, apiResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    Toast.makeText(context, "取消失败，请检查网络连接!", Toast.LENGTH_SHORT).show();
                });
    }
}
