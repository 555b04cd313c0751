/*
 * Collects a second-payment amount for an order and submits it to the remote service. The order id
 * and item name arrive as intent extras and are read in updateUI. The confirm handler validates
 * the input and builds a PaymentInfo from those extras, the stored uid and the typed amount. It
 * reports the server's reply in a Snackbar and closes the screen on success.
 */
package com.quarario.plumbermanager.ui.personal;

import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.model.ApiResponse;
import com.quarario.plumbermanager.model.post.payment.PaymentInfo;
import com.quarario.plumbermanager.ui.BaseActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 二次支付
 */
public class CleanTwiceActivity extends BaseActivity {

    /**
     * Intent extra key for the order id; the caller must put it, or orderId stays null and is sent
     * as such.
     */
    public static final String ORDER_ID = "order_id";
    /**
     * Intent extra key for the item name, which serves both as the toolbar title and as the last
     * PaymentInfo argument.
     */
    public static final String ITEM_NAME = "item_name";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.edit_input_twice_payment)
    EditText editInputTwicePayment;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_title)
    View tvTitle;

    /**
     * Filled from the intent in updateUI and read later by onClick, so updateUI must run before
     * the button can submit.
     */
    private String title, orderId;

    @Override
    protected int getContentView() {
        return R.layout.activity_clean_twice_payment;
    }

    @Override
    protected void updateUI() {
        title = getIntent().getStringExtra(ITEM_NAME);
        orderId = getIntent().getStringExtra(ORDER_ID);
        System.out.println("title:" + title + "orderId:" + orderId);
        // Called after title is read so the action bar shows the item name rather than null.
        setupActionBar();
    }

    private void setupActionBar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back key; the event still falls through to
            // super.
            case android.R.id.home:
                this.onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_confirm)
    public void onClick() {
        // Trimmed first, so input made only of spaces counts as empty and is rejected.
        String checkInput = editInputTwicePayment.getText().toString().trim();
        if (TextUtils.isEmpty(checkInput)) {
            Snackbar.make(tvTitle, "输入的金额不能为空！", Snackbar.LENGTH_SHORT).show();
        } else {
            // Falls back to an empty string when no uid is stored; the request is still sent with
            // it.
            String uid = mPrefsHelper.getPrefs().getString("uid", "");
            PaymentInfo paymentInfo = new PaymentInfo(orderId, uid, checkInput, title);
            mSubscription = mRemoteService.postCleanTwice(paymentInfo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(apiResponse -> {
                        // Only state 200 is treated as success; any other state shows the server's
                        // message and keeps the screen open.
                        if (apiResponse.getState() == 200) {
                            Snackbar.make(tvTitle, "提交二次支付订单成功!", Snackbar.LENGTH_SHORT).show();
                            finish();
                            // finish() only schedules the close, so this preference write still
                            // runs. It records is_setting as true after a successful submit.
                            mPrefsHelper.getPrefs().edit().putBoolean("is_setting", true).apply();
                        } else {
                            Snackbar.make(tvTitle, apiResponse.getMsg(), Snackbar.LENGTH_SHORT).show();
                        }
                    }, throwable -> Snackbar.make(tvTitle, "提交二次支付订单失败，请检查网络连接!", Snackbar.LENGTH_SHORT).show());
        }
    }

}
