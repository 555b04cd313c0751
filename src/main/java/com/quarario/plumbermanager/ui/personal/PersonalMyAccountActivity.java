/*
 * Shows the signed-in user's account balance and withdrawal history, and opens the withdrawal
 * screen. The user id is read from preferences under "uid" and sent to two remote calls. One call
 * fills the balance label and myAssets, and the other fills the RecyclerView adapter. Both reloads
 * run in updateUI and again in onResume, so the screen refreshes each time it comes back to the
 * front. myAssets decides whether the withdraw button opens the withdrawal screen, and that
 * screen's result updates it through REQUEST_BALANCE_CODE and EXTRA_BALANCE.
 */
package com.quarario.plumbermanager.ui.personal;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.adapter.MyAccountListAdapter;
import com.quarario.plumbermanager.model.ApiResponse;
import com.quarario.plumbermanager.model.post.address.Plumber;
import com.quarario.plumbermanager.model.post.payment.PaymentInfo;
import com.quarario.plumbermanager.model.response.payment.Amount;
import com.quarario.plumbermanager.ui.BaseActivity;
import com.quarario.plumbermanager.ui.widget.DividerItemDecoration;
import com.quarario.plumbermanager.util.RxUtils;

import java.util.ArrayList;
import java.util.Collections;

import rx.Subscriber;

/**
 * 个人中心-->我的账户
 */
public class PersonalMyAccountActivity extends BaseActivity {

    public static final String TAG = "MyAccountActivity";

    /**
     * Request code that onActivityResult matches for the withdrawal screen's result; a result with
     * any other code is ignored there.
     */
    public static final int REQUEST_BALANCE_CODE = 0xff;

    /**
     * Intent extra key under which the withdrawal screen returns the new balance as a string.
     */
    public static final String EXTRA_BALANCE = "extra_balance";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.personal_my_account_item_tv_balance)
    TextView balanceView;

    @BindView(R.id.personal_my_account_rv_money_flow)
    RecyclerView moneyFlowView;

    @BindView(R.id.root_layout)
    View mRootLayout;

    /**
     * Last known balance as a number, and exactly 0 blocks the withdraw button. It is set from the
     * server, from the withdrawal result, or reset to 0 when either of those gives no usable
     * value.
     */
    private double myAssets;

    private MyAccountListAdapter mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_personal_my_account;
    }

    @Override
    protected void updateUI() {
        setupActionBar();

        addMyBalance();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL,
                false);
        moneyFlowView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        moneyFlowView.addItemDecoration(itemDecoration);
        // The adapter starts empty and must exist before addWithDrawData runs, because that method
        // clears and fills it.
        mAdapter = new MyAccountListAdapter(context, new ArrayList<>());
        moneyFlowView.setAdapter(mAdapter);

        addWithDrawData();
    }

    private void setupActionBar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }
    }

    /**
     * 提现记录
     */
    private void addWithDrawData() {
        String userId = mPrefsHelper.getPrefs().getString("uid", "");

        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setPersonageid(userId);
        mSubscription = mRemoteService.getWithDrawList(paymentInfo)
                .compose(RxUtils.applySchedulers())
                .subscribe(listApiResponse -> {

                    // Only a state of 200 fills the list; any other state leaves it as it was.
                    if (listApiResponse.getState() == 200) {
                        if (listApiResponse.getData() != null && !listApiResponse.getData().isEmpty()) {
                            // Reverses the server's order in place before display, so a list
                            // received as a, b, c is shown as c, b, a.
                            Collections.reverse(listApiResponse.getData());
                        }
                        // Clearing on the answer, not before the request, makes each answer
                        // replace the list: updateUI and onResume both reload on opening, and
                        // clearing before each request showed every record twice.
                        mAdapter.clear();
                        mAdapter.addAll(listApiResponse.getData());
                    }
                }, throwable -> Snackbar.make(mRootLayout, "请求数据错误！", Snackbar.LENGTH_SHORT).show());

    }

    /**
     * 我的账户:划拨获得金额
     */
    private void addMyBalance() {

        String userId = mPrefsHelper.getPrefs().getString("uid", "");

        final Plumber plumber = new Plumber(userId);

        mSubscription = mRemoteService.accountAmount(plumber)
                .compose(RxUtils.applySchedulers())
                .subscribe(new Subscriber<ApiResponse<Amount>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Snackbar.make(mRootLayout, "请求数据错误！", Snackbar.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ApiResponse<Amount> amountApiResponse) {

                        if (amountApiResponse.getState() == 200) {
                            Amount amount = amountApiResponse.getData();
                            // The label shows the server string as it is with a yuan sign, so
                            // "120.50" becomes "￥120.50", and the same string is parsed into
                            // myAssets.
                            String balance = "￥" + amount.getAmount();
                            myAssets = Double.parseDouble(amount.getAmount());
                            balanceView.setText(balance);
                        } else {
                            // On a non-200 state the server's message is shown and the balance is
                            // reset to zero, which blocks withdrawal until a later reload.
                            Snackbar.make(mRootLayout, amountApiResponse.getMsg(), Snackbar.LENGTH_SHORT)
                                    .show();
                            myAssets = 0;
                            balanceView.setText("￥0");
                        }
                    }
                });
    }


    @OnClick(R.id.personal_my_account_item_btn_withdraw)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personal_my_account_item_btn_withdraw:
                // The comparison is with exact zero, so any nonzero balance, however small, opens
                // the withdrawal screen, where the amount is checked again.
                if (myAssets == 0) {
                    Snackbar.make(mRootLayout, "您的账户余额为零，不能提现!", Snackbar.LENGTH_LONG)
                            .show();
                } else {
                    Intent withdrawIntent = new Intent(context, PersonalMyAccountWithdrawActivity.class);
                    startActivityForResult(withdrawIntent, REQUEST_BALANCE_CODE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_BALANCE_CODE) {
                // Only a value made of digits alone, such as "80", is parsed and shown as "￥80".
                // An empty or missing value, or one with other characters, shows ￥0 and sets
                // myAssets to 0. Android delivers this result before onResume, which then reloads
                // the balance from the server.
                String balance = data.getStringExtra(EXTRA_BALANCE);
                if (!TextUtils.isEmpty(balance) && TextUtils.isDigitsOnly(balance)) {
                    myAssets = Double.parseDouble(balance);
                    balance = "￥" + balance;
                } else {
                    balance = "￥0";
                    myAssets = 0.0d;
                }
                balanceView.setText(balance);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads both the balance and the history whenever the activity resumes, including right
        // after the withdrawal screen closes.
        addMyBalance();
        addWithDrawData();
    }
}
