/*
 * Shows the details of one CleanerOrder that arrives as a Parcelable intent extra: title, service
 * fee, second payment, discount, totals, service time and address. onCreate binds the views,
 * injects dependencies, and sets up the toolbar with an up arrow. It then calls getData, which
 * turns the order's price strings into floats and works out the amounts shown.
 */
package com.quarario.plumbermanager.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarario.plumbermanager.App;
import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.model.response.order.CleanerOrder;

public class WebExplorerActivity extends AppCompatActivity {

    /**
     * The intent extra key under which the caller puts the CleanerOrder parcelable.
     */
    public static final String EXTRA_DATA = "extra_url";

    @BindView(R.id.toolbar) Toolbar mToolbar;

    @BindView(R.id.order_project) TextView projectName;
    @BindView(R.id.order_service_fee) TextView serviceFee;
    @BindView(R.id.order_twice_fee) TextView twiceFee;
    @BindView(R.id.order_discount) TextView orderDiscount;
    @BindView(R.id.order_total_price) TextView totalPrice;
    @BindView(R.id.order_actual_price) TextView actualPrice;
    @BindView(R.id.order_service_time) TextView serviceTime;
    @BindView(R.id.order_address) TextView serviceAddress;

    @BindView(R.id.order_twice_pay) RelativeLayout rlTwicePay;
    @BindView(R.id.discount_coupon) RelativeLayout rlDiscount;

    /**
     * These fields are set only by getData and are zero or null before it runs.
     */
    private CleanerOrder data;
    private float price;
    private float twicePrice;
    private float discount;
    private float disPrice;
    private String discountNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_explorer);
        ButterKnife.bind(this);
        App.get(this).getApplicationComponent().inject(this);
        setupActionBar();
        getData();
    }

    private void getData() {
        data = getIntent().getParcelableExtra(EXTRA_DATA);
        // Without the extra, every view keeps its layout default and nothing is worked out.
        if (data != null) {
            if (!TextUtils.isEmpty(data.getTitle())) {
                projectName.setText(data.getTitle());
            }

            if (!TextUtils.isEmpty(data.getPrices())) {
                // Float.parseFloat throws NumberFormatException on non-numeric text, and nothing
                // here catches it.
                price = Float.parseFloat(data.getPrices());
                serviceFee.setText("￥" + price);
            } else {
                price = 0;
                serviceFee.setText("￥0");
            }

            // The second-payment row is made visible only when actualmoney is present.
            if (!TextUtils.isEmpty(data.getActualmoney())) {
                rlTwicePay.setVisibility(View.VISIBLE);
                twicePrice = Float.parseFloat(data.getActualmoney());
            } else {
                twicePrice = 0;
            }

            // Featureprice is a fraction of the full price. For "0.8", discount is 0.8 and
            // discountTenths is 8.0, which shows as "8.0 折".
            if (!TextUtils.isEmpty(data.getFeatureprice())) {
                discount = Float.parseFloat(data.getFeatureprice().trim());
                double discountTenths = Double.parseDouble(data.getFeatureprice().trim()) * 10;
                rlDiscount.setVisibility(View.VISIBLE);
                discountNum = discountTenths + " 折";
                orderDiscount.setText(discountNum);
                // Works back from the discounted payment to the amount saved. For a payment of 80
                // and a discount of 0.8, that is 80 / 0.8 × 0.2, about 20.
                disPrice = twicePrice / discount * (1 - discount);
            } else {
                discount = 0;
                discountNum = "无";
                disPrice = 0;
            }

            // The sum actually charged, shown as the actual price. With a fee of 50 and a payment
            // of 80, this is 130.0.
            float totalPrices = price + twicePrice;
            // without a discount the second payment is already the full price
            float fullTwicePrice = discount != 0 ? twicePrice / discount : twicePrice;
            // Shows the second payment before the discount; 80 at a discount of 0.8 is shown as
            // about ￥100.
            twiceFee.setText("￥" + fullTwicePrice);
            // The total before the discount, for example 50 + 100 = 150, shown next to the saved
            // amount.
            float fullTotalPrice = (fullTwicePrice + price);
            totalPrice.setText("总计:￥" + fullTotalPrice + " 折扣价:￥" + disPrice);
            actualPrice.setText("￥" + totalPrices);

            if (!TextUtils.isEmpty(data.getEndtime())) {
                serviceTime.setText("服务时间:" + data.getEndtime());
            } else {
                serviceTime.setText("服务时间:无");
            }

            if (!TextUtils.isEmpty(data.getUseraddress())) {
                serviceAddress.setText(data.getUseraddress());
            } else {
                serviceAddress.setText("无");
            }
        }
    }

    private void setupActionBar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("订单详情");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow acts like the back key; the event is still passed to super
                // afterwards.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
