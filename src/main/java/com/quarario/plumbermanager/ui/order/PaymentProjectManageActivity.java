/*
 * Lets the user review and edit the chargeable items chosen for an order before submitting them as
 * a second payment. updateUI parses the JSON list passed in EXTRA_SELECTED_DATA into
 * paymentItemList, shows it through the inner adapter and writes the total. The adapter changes
 * quantities and removes rows in that same list, recomputing the total each time. Confirm reads
 * the order and user ids from preferences, encrypts the items' JSON and posts it. Add-project
 * hands the edited list to PaymentProjectClassOneActivity and closes this screen.
 */
package com.quarario.plumbermanager.ui.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.model.ApiResponse;
import com.quarario.plumbermanager.model.local.PaymentItem;
import com.quarario.plumbermanager.model.post.payment.PaymentInfo;
import com.quarario.plumbermanager.ui.BaseActivity;
import com.quarario.plumbermanager.util.Encrypt;

import java.lang.reflect.Type;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 选择支付项目界面
 */

public class PaymentProjectManageActivity extends BaseActivity {

    /**
     * Key under which the caller passes the selected items as a JSON array of PaymentItem.
     */
    static final String EXTRA_SELECTED_DATA = "extra_selected_data";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.payment_project_lv_selected_items)
    ListView mProjectListView;
    @BindView(R.id.payment_project_tv_total_price)
    TextView mTotalPriceView;

    /**
     * Stays null when no items were passed, which the confirm branch of onClick checks before
     * reading any list.
     */
    private PaymentProjectManageListAdapter mAdapter;
    private String selectItemsStr;
    /**
     * The same list object the adapter edits, so deletions and quantity changes made in rows are
     * visible here too.
     */
    private List<PaymentItem> paymentItemList;

    @Override
    protected int getContentView() {
        return R.layout.activity_order_payment_project;
    }

    @Override
    protected void updateUI() {
        setupActionBar();
        Intent intent = getIntent();
        //选择的数据
        selectItemsStr = intent.getStringExtra(EXTRA_SELECTED_DATA);
        System.out.println("selectItemStr:" + selectItemsStr);
        // With a null or empty extra nothing is parsed: the list stays null, the total text keeps
        // its layout value and mAdapter remains null.
        if (!TextUtils.isEmpty(selectItemsStr)) {
            // 根据Type来获取对应的泛型,
            // 也就是说fromJson方法中的第二个参数是通过Type来制定的
            Type type = new TypeToken<List<PaymentItem>>() {
            }.getType();
            Gson gson = new Gson();
            paymentItemList = gson.fromJson(selectItemsStr, type);

            //初始化ListView
            mAdapter = new PaymentProjectManageListAdapter(context, paymentItemList);
            mProjectListView.setAdapter(mAdapter);
            //计算总价
            String totalPrice = "总计：￥" + calculateTotalPrice(paymentItemList);
            mTotalPriceView.setText(totalPrice);
        }

    }


    private void setupActionBar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("编辑收费项目");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.btn_confirm, R.id.payment_project_tv_add_project})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm://提交订单
                // mAdapter is null only when no items arrived, so there is nothing to submit.
                if (mAdapter == null) {
                    Toast.makeText(this, "请先选择服务项目!", Toast.LENGTH_SHORT).show();
                    break;
                }
                // This local list shadows the field but is the same object the adapter edits.
                List<PaymentItem> paymentItemList = mAdapter.getSelectedItems();
                if (paymentItemList != null) {
                    // Every row may have been deleted in the adapter, which leaves this list
                    // empty.
                    if (paymentItemList.isEmpty()) {
                        Toast.makeText(this, "请选择服务项目!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The order id is used twice: it is sent as is, and Encrypt.md5 turns it into
                    // the key for encrypting the item JSON.
                    String orderId = mPrefsHelper.getPrefs().getString("order_id", "");
                    String userId = mPrefsHelper.getPrefs().getString("uid", "");
                    // The total is computed from the list being sent, so it matches the submitted
                    // quantities.
                    String totalPrice = calculateTotalPrice(paymentItemList);
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(paymentItemList);
                    //主要数据加密
                    String key = Encrypt.md5(orderId);
                    String info = Encrypt.encrypt(key, jsonStr);
                    postSelectedItem(orderId, userId, totalPrice, info);
                }
                break;
            case R.id.payment_project_tv_add_project:
                Intent intent = new Intent(this, PaymentProjectClassOneActivity.class);
                // The items as edited here (quantities, deletions); none left passes none.
                intent.putExtra("extra_selected_data_add", this.paymentItemList == null || this.paymentItemList.isEmpty()
                        ? null : new Gson().toJson(this.paymentItemList));
                // The edited list is serialized before finish. Finishing removes this screen, so
                // backing out of the class-one screen does not return here.
                startActivity(intent);
                finish();
                break;
        }
    }


    /**
     * 提交项目二次订单
     *
     * @param orderId
     * @param userId
     */
    private void postSelectedItem(String orderId, String userId, String totalPirce, String info) {
        // The request runs on an IO thread and its reply is handled on the main thread, where the
        // toasts and finish must run; the subscription is kept in mSubscription.
        PaymentInfo paymentInfo = new PaymentInfo(orderId, userId, totalPirce, info);
        mSubscription = mRemoteService.postSelectProject(paymentInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiResponse>() {
                    @Override
                    public void call(ApiResponse response) {
                        int state = response.getState();
                        // State 200 means accepted and closes the screen. State 300 means this
                        // order was already submitted and leaves the screen open. Any other state,
                        // like a thrown error, shows the network-failure message.
                        if (state == 200) {
                            Toast.makeText(PaymentProjectManageActivity.this, "提交二次支付订单成功!", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (state == 300) {
                            Toast.makeText(PaymentProjectManageActivity.this, "该订单已提交，请勿重复提交!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PaymentProjectManageActivity.this, "订单提交失败,请检查网络连接!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(PaymentProjectManageActivity.this, "订单提交失败,请检查网络连接!", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 计算总价
     *
     * @param itemList
     * @return
     */
    private String calculateTotalPrice(List<PaymentItem> itemList) {
        // Sums price × num over the items and skips any item whose price does not start with a
        // digit, such as "-". Example: "12.5" × "2" plus "20" × "1" is 25 + 20 = 45, returned as
        // "45.0".
        float totalPrice = 0;
        for (PaymentItem item : itemList) {
            if (Character.isDigit(item.getPrice().charAt(0))) {
                float price = Float.parseFloat(item.getPrice());
                float num = Float.parseFloat(item.getNum());
                float subPrice = price * num;
                totalPrice += subPrice;
            }
        }
        return String.valueOf(totalPrice);
    }

    /**
     * A non-static inner class, so rows can update the activity's mTotalPriceView and call
     * calculateTotalPrice directly.
     */
    class PaymentProjectManageListAdapter extends BaseAdapter {

        private Context mContext;
        private List<PaymentItem> mPaymentItemList;

        PaymentProjectManageListAdapter(Context context, List<PaymentItem> paymentItemList) {
            mContext = context;
            mPaymentItemList = paymentItemList;
        }

        @Override
        public int getCount() {
            return mPaymentItemList.size();
        }

        @Override
        public PaymentItem getItem(int position) {
            return mPaymentItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they shift when an item is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final PaymentItem paymentItem = getItem(position);
            // Row views are recycled, so the listeners below are set again on every call to refer
            // to the current position and item.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_payment_project_class_two, parent, false);
            }
            TextView title = (TextView) convertView.findViewById(R.id.item_project_two_tv_item_title);
            TextView unit = (TextView) convertView.findViewById(R.id.item_project_two_tv_price_unit);
            final TextView quantity = (TextView) convertView.findViewById(R.id.item_project_two_tv_quantity);
            quantity.setText(paymentItem.getNum());
            View subImage = convertView.findViewById(R.id.item_project_two_iv_subtract);
            subImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int quantityInt = Integer.parseInt(paymentItem.getNum());
                    // At zero, a further subtract offers deletion rather than going negative, so
                    // quantities stay at zero or above.
                    if (quantityInt == 0) {
                        //弹窗询问是否删除该数据
                        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                                .setMessage("是否删除当前条目")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // position was captured when the row was bound. Removal
                                        // shifts later items up, and notifyDataSetChanged rebinds
                                        // rows with their new positions before the total is
                                        // recomputed.
                                        mPaymentItemList.remove(position);
                                        notifyDataSetChanged();
                                        dialog.dismiss();
                                        mTotalPriceView.setText("总计：￥" + calculateTotalPrice(mPaymentItemList));
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .create();
                        alertDialog.show();
                    } else {
                        // Example: quantity 3 becomes 2. The item itself is updated, so both the
                        // total and a later submission use the new value.
                        quantityInt--;
                        paymentItem.setNum(String.valueOf(quantityInt));
                        quantity.setText(String.valueOf(quantityInt));
                        System.out.println("data: " + paymentItem.toString());
                        mTotalPriceView.setText("总计：￥" + calculateTotalPrice(mPaymentItemList));
                    }
                }
            });
            View addImage = convertView.findViewById(R.id.item_project_two_iv_add);
            addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int quantityInt = Integer.parseInt(paymentItem.getNum());
                    // Additions stop at 100: from 99 the quantity becomes 100, and at 100 the tap
                    // does nothing.
                    if (quantityInt < 100 && quantityInt >= 0) {
                        quantityInt++;
                        quantity.setText(String.valueOf(quantityInt));
                        System.out.println("data: " + paymentItem.toString());
                        paymentItem.setNum(String.valueOf(quantityInt));
                        mTotalPriceView.setText("总计：￥" + calculateTotalPrice(mPaymentItemList));
                    }
                }
            });
            title.setText(paymentItem.getName());
            // The unit label is the string resource filled with the item's price and unit name.
            String unitText = mContext.getString(R.string.payment_project_class_two_unit, paymentItem.getPrice(), paymentItem.getUnitName());
            unit.setText(unitText);
            return convertView;
        }


        /**
         * Returns the adapter's live list, so the submitted data include every edit made in the
         * rows.
         */
        public List<PaymentItem> getSelectedItems() {
            return mPaymentItemList;
        }

    }


}
