/*
 * Shows the line items and the total of an order's second payment. updateUI reads a
 * TwicePaymentInfo from the launching intent and prints its total. It then decrypts the info's
 * information string with a key derived from the order id and parses the decrypted text as JSON
 * into PaymentItem objects, which go to a list adapter. For each row, the adapter computes the
 * price from the item's unit price and quantity. When the extra is missing, neither the items nor
 * the total are filled.
 */
package com.quarario.plumbermanager.ui.order;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.adapter.SimpleListAdapter;
import com.quarario.plumbermanager.model.local.PaymentItem;
import com.quarario.plumbermanager.model.response.order.TwicePaymentInfo;
import com.quarario.plumbermanager.ui.BaseActivity;
import com.quarario.plumbermanager.util.Encrypt;

import java.lang.reflect.Type;
import java.util.List;

public class TwicePaymentDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.twice_payment_lv_items)
    ListView mPaymentItemsView;
    @BindView(R.id.twice_payment_tv_total_price)
    TextView mTotalPriceView;

    /**
     * Intent extra key under which the caller must put a parcelable TwicePaymentInfo.
     */
    public static final String EXTRA_PAYMENT_INFO = "extra_payment_info";

    @Override
    protected int getContentView() {
        return R.layout.activity_twice_payment_info;
    }

    @Override
    protected void updateUI() {
        setupAppBar();

        Intent intent = getIntent();
        TwicePaymentInfo paymentInfo = intent.getParcelableExtra(EXTRA_PAYMENT_INFO);
        // Without the extra, the toolbar is the only part of the screen that gets set up.
        if (paymentInfo != null) {
            String totalPrice = "￥" + paymentInfo.getMoneying();
            mTotalPriceView.setText(totalPrice);
            String information = paymentInfo.getInformation();

            // items is null when information is empty; see decryptedData.
            List<PaymentItem> items = decryptedData(paymentInfo.getOrderId(), information);

            PaymentItemAdapter adapter = new PaymentItemAdapter(this);
            mPaymentItemsView.setAdapter(adapter);
            adapter.addAll(items);
        }

    }

    private void setupAppBar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The screen title is a fixed string, not taken from the payment data.
            getSupportActionBar().setTitle("二次支付项目详情");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow acts like the back key, and the event still falls through to super.
                onBackPressed();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns unit price times quantity as text, and a price whose first character is not a digit
     * counts as zero. For example, "12.5" and "3" give "37.5", while a non-numeric price with "3"
     * gives "0.0". price must be non-empty and num must parse as a float, or an exception is
     * thrown.
     */
    private String calculateTotalPrice(String price, String num) {
        float unitPrice = 0;

        if (Character.isDigit(price.charAt(0))) {
            unitPrice = Float.parseFloat(price);
        }

        float quantity = Float.parseFloat(num);
        return String.valueOf(unitPrice * quantity);
    }

    /**
     * Returns null when information is null or empty. Otherwise the key is Encrypt.md5 of the
     * order id, and the decrypted text is read by Gson as a JSON array of PaymentItem.
     */
    private List<PaymentItem> decryptedData(String id, String information) {
        List<PaymentItem> items = null;

        if (!TextUtils.isEmpty(information)) {
            String key = Encrypt.md5(id);

            String decryptedStr = Encrypt.decrypt(key, information);
            // The anonymous TypeToken subclass keeps the generic List<PaymentItem> type, which a
            // plain class literal would lose to erasure.
            Type type = new TypeToken<List<PaymentItem>>() {}.getType();
            Gson gson = new Gson();
            items = gson.fromJson(decryptedStr, type);

        }

        return items;
    }

    /**
     * It is a non-static inner class so that bindView can call the activity's calculateTotalPrice.
     */
    class PaymentItemAdapter extends SimpleListAdapter<PaymentItem> {

        public PaymentItemAdapter(Context context) {
            super(context);
        }

        @Override
        public View newView(Context context, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.item_twice_payment_info, parent, false);
        }

        @Override
        public void bindView(View rootView, PaymentItem data) {
            TextView priceView = rootView.findViewById(R.id.twice_payment_tv_item_price);
            TextView titleView = rootView.findViewById(R.id.twice_payment_tv_item_title);
            TextView unitNumView = rootView.findViewById(R.id.twice_payment_tv_item_unit_num);

            // A null item leaves the inflated row's text views unset.
            if (data != null) {
                String price = "￥" + calculateTotalPrice(data.getPrice(), data.getNum());
                priceView.setText(price);
                titleView.setText(data.getName());
                // This is the same first-character test as in calculateTotalPrice. Digit-led
                // prices show as price per unit name, while any other price shows a fixed label
                // and its row total is "0.0".
                if (Character.isDigit(data.getPrice().charAt(0))) {
                    String numUnit = "￥" + data.getPrice() + "/" + data.getUnitName();
                    unitNumView.setText(numUnit);
                } else {
                    unitNumView.setText("面议");
                }

            }
        }
    }
}
