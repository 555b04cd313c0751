/*
 * Shows the cleaner's dispatched orders in a pull-to-refresh list and lets each row start the
 * order's next step or call the customer. updateUI wires the list and starts a first load.
 * onRefresh also runs on every resume and every pull: it clears the adapter, fetches the orders
 * for the uid in preferences and refills the adapter in reversed order. The adapter maps each
 * numeric order state to a label, a colour and an action button. A call goes through
 * checkPhoneCallPermission, which may park the number in mContactPhone until the permission result
 * arrives, and then through a confirm dialog.
 */
package com.quarario.plumbermanager.ui.order;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import com.quarario.plumbermanager.model.post.order.CompeteOrder;
import com.quarario.plumbermanager.model.response.address.LatLng;
import com.quarario.plumbermanager.model.response.order.CleanerOrder;
import com.quarario.plumbermanager.ui.BaseSupportFragment;
import com.quarario.plumbermanager.ui.WebExplorerActivity;
import com.quarario.plumbermanager.ui.personal.CleanTwiceActivity;
import com.quarario.plumbermanager.ui.widget.DividerItemDecoration;
import com.quarario.plumbermanager.util.PermissionManager;
import com.quarario.plumbermanager.util.RxUtils;
import com.quarario.plumbermanager.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

/**
 * 阿姨订单列表
 */
public class CleanerOrderListFragment extends BaseSupportFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code passed to PermissionManager.requestPhoneCall and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PHONE_CALL_CODE = 0xFF;

    @BindView(R.id.orders_rv_order_list)
    RecyclerView mOrderListView;
    @BindView(R.id.orders_swipe_refresh_list)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Created in updateUI; onRefresh, and so onResume, call mAdapter.clear() and rely on updateUI
     * having run first.
     */
    private CleanerOrderListAdapter mAdapter;
    /**
     * Number remembered only when permission had to be requested, so the result callback can still
     * dial it.
     */
    private String mContactPhone;

    @Override
    protected int getContentView() {
        return R.layout.fragment_order_list;
    }

    /**
     * Sets up the bound views and ends with a first onRefresh, so the adapter is attached before
     * the fetch can fill it.
     */
    @Override
    protected void updateUI() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The adapter keeps this mutable list and clear and addAll edit it in place, so it must
        // not be an immutable list.
        mAdapter = new CleanerOrderListAdapter(context, new ArrayList<CleanerOrder>());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        mOrderListView.setLayoutManager(layoutManager);
        mOrderListView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        mOrderListView.setItemAnimator(new DefaultItemAnimator());
        mOrderListView.setAdapter(mAdapter);
        //获取网络数据
        onRefresh();
    }

    /**
     * Only stops the spinner; mSubscription is not touched here, so a late reply can still fill
     * the adapter.
     */
    @Override
    public void onStop() {
        super.onStop();
        cancelRefresh();
    }

    /**
     * Reloads on every resume, so returning from the call, CleanTwiceActivity or barcode screens
     * shows the updated states.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    /**
     * 获取阿姨被派单的订单服务
     */
    @Override
    public void onRefresh() {
        // Empties the list at once so stale rows vanish while the request is in flight.
        mAdapter.clear();
        // An absent uid yields an empty string, which is still sent.
        String userId = mPrefsHelper.getPrefs().getString("uid", "");
        // Only the user id is set; the other two constructor arguments stay null.
        CompeteOrder order = new CompeteOrder(userId, null, null);
        // Kept in the inherited mSubscription field; each refresh overwrites the previous
        // reference.
        mSubscription = mRemoteService.getCleanerDispatchedOrder(order)
                .compose(RxUtils.<ApiResponse<List<CleanerOrder>>>applySchedulers())
                .subscribe(new Subscriber<ApiResponse<List<CleanerOrder>>>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted and onError both hide the spinner, so it stops whether the
                        // fetch succeeds or fails.
                        cancelRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelRefresh();
                        Toast.makeText(context, "获取订单失败，请检查网络连接!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ApiResponse<List<CleanerOrder>> listApiResponse) {
                        mAdapter.clear(); // a reply replaces the rows: two refreshes may overlap
                        // Any state other than 200 leaves the list empty without a message.
                        if (listApiResponse.getState() == 200) {
                            List<CleanerOrder> orderList = listApiResponse.getData();
                            // The server's order is reversed before display: a reply of A, B, C is
                            // shown as C, B, A.
                            if (!orderList.isEmpty()) Collections.reverse(orderList);
                            mAdapter.addAll(orderList);
                        }
                    }
                });
    }

    /**
     * Null-checked because the unbinder sets mSwipeRefreshLayout to null, and onStop or a late
     * reply can come after that.
     */
    private void cancelRefresh() {
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first permission and result are read; this assumes CALL_PHONE was requested
        // alone. An interrupted request brings empty arrays and is ignored.
        if (requestCode == REQUEST_PHONE_CALL_CODE && permissions.length > 0 && grantResults.length > 0
                && Manifest.permission.CALL_PHONE.equals(permissions[0])) {
            // A denial is dropped silently. A grant dials the number parked by
            // checkPhoneCallPermission, and the dialog in makePhoneCall still asks for
            // confirmation.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!TextUtils.isEmpty(mContactPhone))
                    makePhoneCall(mContactPhone);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 检测是否有拨打电话的权限
     */
    private void checkPhoneCallPermission(String contactPhone) {
        // With permission already held, the confirm dialog opens at once; otherwise the number
        // waits in mContactPhone and the dialog opens only from the grant callback.
        boolean isCouldCall = PermissionManager.checkPhoneCall(context);
        if (isCouldCall) {
            makePhoneCall(contactPhone);
        } else {
            mContactPhone = contactPhone;
            PermissionManager.requestPhoneCall(this, REQUEST_PHONE_CALL_CODE);
        }
    }

    /**
     * 拨打客户电话，联系上门服务
     */
    private void makePhoneCall(final String contactPhone) {
        // Nothing dials until the user confirms; the cancel button has no listener, so it only
        // closes the dialog.
        String callHint = "确定拨打电话给： \n" + contactPhone;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(callHint)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = "tel:" + contactPhone;
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                        // Permission is checked again at click time because it may have been
                        // revoked while the dialog was open; starting ACTION_CALL without it
                        // throws a SecurityException.
                        if (ActivityCompat.checkSelfPermission(context,
                                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            context.startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * 阿姨订单列表适配器
     */
    class CleanerOrderListAdapter extends RecyclerView.Adapter<CleanerOrderListAdapter.OrderHolder> {
        /**
         * Backed by the list handed in, which is not copied; addAll and clear edit it and then
         * notify the view.
         */
        private Context mContext;
        private List<CleanerOrder> mOrderList;

        public CleanerOrderListAdapter(Context context, List<CleanerOrder> orderList) {
            mContext = context;
            mOrderList = orderList;

        }

        @Override
        public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_cleaner_order_list, parent, false);
            return new OrderHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final OrderHolder holder, int position) {
            if (mOrderList == null || mOrderList.isEmpty()) return;
            final CleanerOrder order = mOrderList.get(position);
            // Stored so a tap on the row opens the order this holder currently shows; a recycled
            // holder gets the new order on each bind.
            holder.setCleanerOrder(order);
            holder.mOrderTitleView.setText(order.getTitle());
            // Colours are indexed by state - 1: state 2 uses green_light at index 1, state 6 uses
            // black at index 5, and gray at index 0 is for unknown states.
            int[] orderColors = new int[]{R.color.gray, R.color.green_light, R.color.blue, R.color.deep_orange, R.color.teal, R.color.black};
            final String orderStatus = order.getOrderstate();
            // Only an all-digit state fills the status, distance, time, address and both click
            // handlers; otherwise only the title is set.
            if (TextUtils.isDigitsOnly(orderStatus)) {
                int state = Integer.parseInt(orderStatus);
                // index is final so the click listener below can capture it. It also picks the
                // action: 1 starts service, 2 opens CleanTwiceActivity, 3 opens
                // OrderBarcodeFeatureActivity.
                final int index;
                switch (state) {
                    case 2:
                        holder.mOrderStatusView.setText("派单中");
                        holder.mOrderActionBtn.setVisibility(View.VISIBLE);
                        holder.mOrderActionBtn.setText("立即出发");
                        index = state - 1;
                        break;
                    case 3:
                        holder.mOrderStatusView.setText("上门服务中");
                        holder.mOrderActionBtn.setVisibility(View.VISIBLE);
                        holder.mOrderActionBtn.setText("二次收款");
                        index = state - 1;
                        break;
                    case 4:
                        holder.mOrderStatusView.setText("待支付");
                        holder.mOrderActionBtn.setVisibility(View.VISIBLE);
                        holder.mOrderActionBtn.setText("扫码支付");
                        index = state - 1;
                        break;
                    case 5:
                        holder.mOrderStatusView.setText("已支付待评价");
                        holder.mOrderActionBtn.setVisibility(View.GONE);
                        holder.mOrderActionBtn.setText("待评价");
                        index = state - 1;
                        break;
                    case 6:
                        holder.mOrderStatusView.setText("服务完成");
                        holder.mOrderActionBtn.setVisibility(View.GONE);
                        index = state - 1;
                        break;
                    // Unknown states show no status and no action button (index 0 has no action).
                    default:
                        holder.mOrderStatusView.setText("");
                        holder.mOrderActionBtn.setVisibility(View.GONE);
                        index = 0;
                        break;
                }
                holder.mOrderStatusView.setTextColor(ContextCompat.getColor(mContext, orderColors[index]));
                // The distance stays 0 when no uid is stored or the saved location has no
                // coordinates, so such rows show 0 km.
                final String userId = mPrefsHelper.getPrefs().getString("uid", "");
                int distanceNum = 0;
                if (!TextUtils.isEmpty(userId)) {
                    ModifyAddress modifyAddress = mUserDao.getUserLocation(userId);
                    LatLng latLng = modifyAddress.getLocation();
                    if (latLng != null) {
                        // getDistance's result is divided by 1000 and rounded half up by adding
                        // 0.5 before the int cast: 2600 gives 3 and 2400 gives 2.
                        distanceNum = (int) (Utils.getDistance(latLng.getNumLat(), latLng.getNumLng(),
                                Double.parseDouble(order.getLatitude()), Double.parseDouble(order.getLongitude())) / 1000 + 0.5);
                    }
                }
                String distance = String.valueOf(distanceNum) + " km";
                holder.mDistanceView.setText(distance);
                // Labels come from string resources with the raw order fields appended; the
                // appointed-time row shows getEndtime.
                String appointedTime = context.getString(R.string.my_order_appointed_time) + order.getEndtime();
                holder.mAppointedTimeView.setText(appointedTime);
                String appointedAddress = context.getString(R.string.my_order_appointed_address) + order.getUseraddress();
                holder.mAppointedAddressView.setText(appointedAddress);
                //拨打客户电话
                holder.mCallCustomerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The number is read from this row's order at click time and goes through
                        // the permission check first.
                        checkPhoneCallPermission(order.getPhone());
                    }
                });
                holder.mOrderActionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // States 5 and 6 hide the button and the default case gives index 0, so
                        // only indices 1 to 3 reach an action.
                        switch (index) {
                            case 1:
                                // Uses the uid read during binding, captured by the listener.
                                startService(userId, order.getOrderid());
                                break;
                            case 2:
                                Intent intent = new Intent(getContext(), CleanTwiceActivity.class);
                                intent.putExtra("order_id", order.getOrderid());
                                intent.putExtra("item_name", order.getTitle());
                                // The extras order_id and item_name carry the order to
                                // CleanTwiceActivity.
                                getActivity().startActivity(intent);
                                break;
                            case 3:
                                startActivity(new Intent(context, OrderBarcodeFeatureActivity.class)
                                        .putExtra("order_id", order.getOrderid()));
                                break;
                        }
                    }
                });
            }
        }

        /**
         * Posts the start-service request for this user and order. On completion the whole list is
         * refreshed so the row shows its next state; an error only shows a toast and leaves the
         * list as it is.
         */
        private void startService(final String userId, String orderId) {
            CompeteOrder competeOrder = new CompeteOrder();
            competeOrder.setPersonageid(userId);
            competeOrder.setWantid(orderId);
            mRemoteService.auntStartService(competeOrder)
                    .compose(RxUtils.<ApiResponse>applySchedulers())
                    .subscribe(new Subscriber<ApiResponse>() {
                        @Override
                        public void onCompleted() {
                            onRefresh();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(context, "订单修改失败，请检查网络连接!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(ApiResponse apiResponse) {
                            // A non-200 reply shows no message, yet onCompleted still refreshes
                            // the list.
                            if (apiResponse.getState() == 200) {
                                Toast.makeText(context, "订单修改成功,请立即出发!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

        @Override
        public int getItemCount() {
            return mOrderList.size();
        }

        /**
         * Appends instead of replacing; onRefresh clears first so rows are not doubled.
         */
        public void addAll(List<CleanerOrder> orderList) {
            mOrderList.addAll(orderList);
            notifyDataSetChanged();
        }

        /**
         * Clears the shared list in place and redraws, leaving the list empty until the next
         * addAll.
         */
        public void clear() {
            mOrderList.clear();
            notifyDataSetChanged();
        }

        /**
         * 阿姨订单列表项持有者
         */
        class OrderHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.my_order_item_tv_order_title)
            TextView mOrderTitleView;
            @BindView(R.id.my_order_item_tv_distance)
            TextView mDistanceView;
            @BindView(R.id.my_order_item_tv_appointed_time)
            TextView mAppointedTimeView;
            @BindView(R.id.my_order_item_tv_appointed_address)
            TextView mAppointedAddressView;
            @BindView(R.id.my_order_item_tv_order_status)
            TextView mOrderStatusView;
            @BindView(R.id.my_order_item_tv_call_customer)
            TextView mCallCustomerView;
            @BindView(R.id.my_order_item_btn_order_action)
            Button mOrderActionBtn;

            /**
             * Null until the first bind, so a tap on a fresh row does nothing.
             */
            private CleanerOrder cleanerOrder;

            public void setCleanerOrder(CleanerOrder cleanerOrder) {
                this.cleanerOrder = cleanerOrder;
            }

            public OrderHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cleanerOrder != null) {
                            System.out.println("打印cleanOrder:" + cleanerOrder);
                            // Passes the order object itself, not a URL string, under the
                            // extra_url key.
                            startActivity(new Intent(context,
                                    WebExplorerActivity.class).putExtra("extra_url", cleanerOrder));
                        }
                    }
                });
                // Fills the @BindView fields through the matching ViewBinder. They stay null until
                // this line, which runs before onCreateViewHolder returns the holder for binding.
                ButterKnife.bind(this, itemView);
            }
        }

    }
}
