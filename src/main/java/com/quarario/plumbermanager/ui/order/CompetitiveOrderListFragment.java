/*
 * Shows the orders a plumber can compete for in the stored service area and lets them grab one
 * after a confirmation dialog. onRefresh fetches orders off the main thread, keeps only open ones
 * whose end time is still ahead, and hands them to the inner adapter; a load counter discards
 * replies that a newer refresh has overtaken. The adapter binds each row and starts a per-position
 * CountDownTimer through countDown, keeps it in mTimerArray and tags it on the status view, so
 * recycled rows neither restart nor overwrite another row's countdown. A won or lost grab runs
 * onRefresh again, and onDestroy cancels every timer.
 */
package com.quarario.plumbermanager.ui.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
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
import com.quarario.plumbermanager.model.post.address.ServiceArea;
import com.quarario.plumbermanager.model.post.order.CompeteOrder;
import com.quarario.plumbermanager.model.response.address.LatLng;
import com.quarario.plumbermanager.model.response.order.Order;
import com.quarario.plumbermanager.ui.BaseSupportFragment;
import com.quarario.plumbermanager.ui.widget.DividerItemDecoration;
import com.quarario.plumbermanager.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lists orders open for competition in the stored service area, showing a per-row countdown capped
 * at COUNT_TIME_LIMIT; it refreshes on every resume and when a grab finds the order taken.
 */
public class CompetitiveOrderListFragment extends BaseSupportFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    // 接单限制时长（10分钟 = 60 * 10 * 1000ms）
    public static final long COUNT_TIME_LIMIT = 60 * 10 * 1000;

    @BindView(R.id.orders_rv_order_list)
    RecyclerView mOrderListView;
    @BindView(R.id.orders_swipe_refresh_list)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private CompetitiveOrderListAdapter mOrderListAdapter;

    /**
     * Rebuilt on every reply inside flatMap and passed on to the adapter, whose addAll copies its
     * elements into the adapter's own list.
     */
    private List<Order> result;

    // 保存各位置的倒计时器
    private SparseArray<CountDownTimer> mTimerArray;

    /**
     * Counts the loads: the reply of one that a later refresh has overtaken is dropped (it is not
     * cancelled, as cancelling a request in flight can leave OkHttp's next ones unsent).
     */
    private int mLoads;

    @Override
    protected int getContentView() {
        return R.layout.fragment_order_list;
    }

    /**
     * Creates mTimerArray and the adapter, which onRefresh, countDown and onDestroy dereference,
     * so this has to run before any of them.
     */
    @Override
    protected void updateUI() {
        // init view
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
                );
        mTimerArray = new SparseArray<>();
        mOrderListAdapter = new CompetitiveOrderListAdapter(context, new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mOrderListView.setLayoutManager(layoutManager);
        mOrderListView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        mOrderListView.setItemAnimator(new DefaultItemAnimator());
        mOrderListView.setAdapter(mOrderListAdapter);
    }

    @Override
    public void onRefresh() {
        // Empties the list at once, so the rows stay blank until the new reply arrives or the load
        // fails.
        mOrderListAdapter.clear();
        // The rows are bound anew, each with its own countdown: the old timers stop.
        for (int i = 0; i < mTimerArray.size(); i++) {
            mTimerArray.valueAt(i).cancel();
        }
        mTimerArray.clear();
        String areaId = mPrefsHelper.getPrefs().getString("areaid", "");
        System.out.println("打印areaId:"+areaId);
        ServiceArea serviceArea = new ServiceArea(areaId);
        // 提交获取订单请求
        final int load = ++mLoads;
        mSubscription = mRemoteService.getCompeteOrders(serviceArea)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(listApiResponse -> {
                    result = new ArrayList<>();
                    if (listApiResponse.getState() == 200) {
                        List<Order> list = listApiResponse.getData();
                        if (list != null && !list.isEmpty()) {
                            // Reverses the reply's list in place, so rows appear in the opposite
                            // of the server's order.
                            Collections.reverse(list);
                            for (Order order : list) {
                                String endTime = order.getEndtime();
                                long countDownTime = getOrderCountDownTime(endTime);
                                // Zero means already expired or an unparseable end time; such
                                // orders are dropped, and so are orders no longer open (state 1).
                                if (countDownTime != 0 && "1".equals(order.getOrderstate())) {
                                    result.add(order);
                                }
                            }
                        }
                    }
                    return Single.just(result);
                })
                .subscribe(list -> {
                    // A stale reply neither stops the spinner nor adds rows; the newest load does
                    // both.
                    if (load != mLoads) return;
                    cancelRefresh();
                    // An empty result only stops the spinner and leaves the adapter empty.
                    if (list != null && !list.isEmpty() && mOrderListAdapter != null) {
                        mOrderListAdapter.addAll(list);
                    }
                }, throwable -> {
                    if (load != mLoads) return;
                    cancelRefresh();
                    Toast.makeText(context, "获取订单失败，请检查网络连接!", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * The null check covers the field having been cleared by the view binder's unbind before a
     * reply arrives.
     */
    private void cancelRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Starts a one-second ticking timer on the row's status text and records it by position and on
     * the view; the position's earlier timer stops, and a timer writes only while the view is its.
     */
    private void countDown(final TextView textView, final int position, long countTime) {
        // Stops the timer this position already had, so one position never has two timers counting
        // at once.
        if (mTimerArray.get(position) != null) mTimerArray.get(position).cancel();
        // Ticks every 1000 ms for countTime ms; for example, 180000 gives about 180 updates before
        // onFinish.
        CountDownTimer timerTask = new CountDownTimer(countTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 界面已脱离Activity时不再更新 (nor once the view shows another row)
                if (getActivity() != null && textView.getTag() == this) {
                    String leftTime = getString(R.string.countdown_label,
                            Utils.countDown(millisUntilFinished));
                    textView.setText(leftTime);
                }
            }

            @Override
            public void onFinish() {
                if (textView.getTag() == this) textView.setText("接单已结束!");
            }
        };
        timerTask.start();
        // 存储防止滚动时数据改变重新倒计时
        mTimerArray.put(position, timerTask);
        // The tag marks the timer that currently owns this view. When the view is bound to another
        // position it gets that position's timer, and the older timer's callbacks stop writing.
        textView.setTag(timerTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    /**
     * Timers run independently of the views, so each one is cancelled here or it would keep
     * ticking after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        for (int i = 0; i < mTimerArray.size(); i++) {
            mTimerArray.valueAt(i).cancel();
        }
        mTimerArray.clear();
        super.onDestroy();
    }

    /**
     * Returns the milliseconds left until the "yyyy-MM-dd HH:mm:ss" end time, capped at
     * COUNT_TIME_LIMIT, or 0 when that time is past or cannot be parsed. For example, an end 3
     * minutes ahead gives 180000, an end 30 minutes ahead gives 600000, and an end one second ago
     * gives 0.
     */
    private long getOrderCountDownTime(String orderEndTime) {
        // 获取截止的毫秒数
        long endTimeMillis = 0;
        long countDownTime = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        try {
            Date endTime = sdf.parse(orderEndTime);
            endTimeMillis = endTime.getTime();
            long currMillis = System.currentTimeMillis();
            // When the current time equals the end time, the else branch computes 0 as well, so
            // such orders are dropped too.
            if (currMillis > endTimeMillis) {
                countDownTime = 0;
            } else {
                if (endTimeMillis - currMillis >= COUNT_TIME_LIMIT) {
                    countDownTime = COUNT_TIME_LIMIT;
                } else {
                    countDownTime = endTimeMillis - currMillis;
                }
            }
        } catch (ParseException ignored) {
        }
        return countDownTime;
    }

    // 抢单
    private void competeOrder(Order order) {
        // Nothing is sent until the positive button is pressed. The request carries the stored
        // uid, the order's user id and the order id, while cancelling or dismissing the dialog
        // does nothing.
        AlertDialog.Builder builder = new AlertDialog
                .Builder(context)
                .setMessage("确认抢单？")
                .setPositiveButton(
                        "确定",
                        (dialog, which) -> {
                            if (order != null) {
                                String myId = mPrefsHelper.getPrefs().getString("uid", "");
                                CompeteOrder competeOrder = new CompeteOrder(myId, order.getUserid(),
                                        order.getId());

                                // This request is not stored in mSubscription and not tied to
                                // mLoads, so it runs apart from any list load in progress.
                                mRemoteService.competeOrder(competeOrder)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                                listApiResponse -> {
                                                    int state = listApiResponse.getState();
                                                    if (state == 200) {
                                                        Toast.makeText(getActivity(), "抢单成功!", Toast.LENGTH_SHORT).show();
                                                        // Refreshes once the order is taken, by this user
                                                        // or another; other outcomes leave the list as is.
                                                        onRefresh();
                                                    } else if (state == 300) {
                                                        Toast.makeText(getActivity(), "该订单已被抢!", Toast.LENGTH_SHORT).show();
                                                        onRefresh();
                                                    } else {
                                                        Toast.makeText(getActivity(), "抢单失败，请检查网络连接!", Toast.LENGTH_SHORT).show();
                                                    }
                                                },
                                                throwable -> {
                                                    Toast.makeText(getActivity(), "抢单失败，请检查网络连接!", Toast.LENGTH_SHORT).show();
                                                }
                                        );

                            }
                        }).setNegativeButton("取消", null)
                .setCancelable(true);
        builder.create().show();
    }

    /**
     * Declared as an inner class so it can reach the fragment's timers, countDown, preferences and
     * user DAO while binding.
     */
    class CompetitiveOrderListAdapter
            extends RecyclerView.Adapter<CompetitiveOrderListAdapter.OrderViewHolder> {

        private Context context;
        private List<Order> orderList;

        public CompetitiveOrderListAdapter(Context context, List<Order> orderList) {
            this.context = context;
            this.orderList = orderList;
        }

        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_order, parent,
                    false);
            return new OrderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(OrderViewHolder holder, int position) {
            // An empty list has no item count to bind, so this only guards direct calls.
            if (orderList == null || orderList.isEmpty()) {
                return;
            }
            final Order order = orderList.get(position);
            // Stored so that a tap on the whole row opens this order's details.
            holder.setItem(order);
            holder.callCustomerView.setVisibility(View.GONE);
            String orderStatus = order.getOrderstate();
            // Only rows with state "1" are filled; onRefresh lists no others.
            if (TextUtils.isDigitsOnly(orderStatus) && "1".equals(orderStatus)) {
                // A timer is started only once per position and view, so rebinding the same row
                // during scrolling does not restart the countdown; a view now showing another
                // position gets that position's own.
                if (mTimerArray.get(position) == null || holder.statusView.getTag() != mTimerArray.get(position)) {
                    // 计算倒计时时长
                    String endTime = order.getEndtime();
                    long countDownTime = getOrderCountDownTime(endTime);
                    countDown(holder.statusView, position, countDownTime);
                }
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.gray));
                holder.actionBtn.setText("立即抢单");
                // 订单标题
                holder.titleView.setText(order.getProject());
                //距离和时间
                String userId = mPrefsHelper.getPrefs().getString("uid", "");
                // The distance stays 0 when no uid is stored or either location is missing.
                int distanceNum = 0;
                if (!TextUtils.isEmpty(userId)) {
                    ModifyAddress modifyAddress = mUserDao.getUserLocation(userId);
                    LatLng userLocation = modifyAddress.getLocation();
                    if (userLocation != null && order.getLocation() != null) {
                        // Dividing by 1000 and adding 0.5 before the int cast rounds positive
                        // values to the nearest whole: 2600 becomes 3 and 2400 becomes 2.
                        distanceNum = (int) (Utils.getDistance(userLocation.getNumLat(),
                                userLocation.getNumLng(), Double.parseDouble(order.getLatitude()), Double.parseDouble(order.getLongitude())) / 1000 + 0.5);
                    }
                }
                String distance = String.valueOf(distanceNum);
                String orderTime = order.getOrdertime();
                String distanceAndTime = context.getString(R.string.order_detail_distance_time, distance,
                        orderTime);
                holder.distanceTimeView.setText(distanceAndTime);
                holder.contentView.setText(order.getContent());
                //预约时间
                String appointedTime = context.getString(R.string.my_order_appointed_time) +
                        order.getEndtime();
                holder.appointedTimeView.setText(appointedTime);
                //预约地址
                String appointedAddress = context.getString(R.string.my_order_appointed_address) +
                        order.getUseraddress();
                holder.appointedAddressView.setText(appointedAddress);
                //点击事件 (the list reloads on the grab's answer, not while the dialog is open)
                holder.actionBtn.setOnClickListener(v -> {
                    competeOrder(order);
                });
            }
        }

        @Override
        public int getItemCount() {
            // The list created in updateUI is never replaced, so this count is always defined
            // after updateUI has run.
            return orderList.size();
        }

        /** 添加全部 */
        public void addAll(List<Order> orders) {
            // Appends without de-duplicating, which is why onRefresh clears the list before each
            // load.
            orderList.addAll(orders);
            notifyDataSetChanged();
        }

        public void clear() {
            orderList.clear();
            notifyDataSetChanged();
        }

        /**
         * A tap on the whole row opens the order's details, while the action button has its own
         * listener set in onBindViewHolder.
         */
        class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            // 订单标题
            private TextView titleView;
            // 距离和时间
            private TextView distanceTimeView;
            // 拨打客户电话
            private TextView callCustomerView;
            // 订单内容
            private TextView contentView;
            // 约定时间
            private TextView appointedTimeView;
            // 约定地址
            private TextView appointedAddressView;
            // 接单时间或接单状态
            private TextView statusView;
            // 抢单按钮
            private Button actionBtn;

            private Order mOrder;

            public OrderViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                titleView = ButterKnife.findById(itemView, R.id.my_order_item_tv_order_title);
                distanceTimeView = ButterKnife.findById(itemView, R.id
                        .my_order_item_tv_distance_and_time);
                callCustomerView = ButterKnife.findById(itemView, R.id.my_order_item_tv_call_customer);
                contentView = ButterKnife.findById(itemView, R.id.my_order_item_tv_order_content);
                appointedTimeView = ButterKnife.findById(itemView, R.id.my_order_item_tv_appointed_time);
                appointedAddressView = ButterKnife.findById(itemView, R.id
                        .my_order_item_tv_appointed_address);
                statusView = ButterKnife.findById(itemView, R.id.my_order_item_tv_order_status);
                actionBtn = ButterKnife.findById(itemView, R.id.my_order_item_btn_order_action);
            }

            public void setItem(Order order) {
                mOrder = order;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                // Passing an Order here compiles only because Order is Serializable or Parcelable,
                // so the details screen receives it under "order_extra".
                intent.putExtra("order_extra", mOrder);
                context.startActivity(intent);
            }
        }

    }

}
