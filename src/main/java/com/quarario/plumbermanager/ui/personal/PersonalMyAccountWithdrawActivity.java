/*
 * Lets the user withdraw part of their balance. updateUI reads the user id from preferences and
 * loads the locally stored account record. It then shows that record's balance and a partly masked
 * bank card number. The confirm button checks the entered amount against the stored balance string
 * and then sends a remote withdraw request. On success the new amount is written back to the local
 * record, and after three seconds it is returned to the caller under EXTRA_BALANCE with RESULT_OK
 * before the screen closes.
 */
package com.quarario.plumbermanager.ui.personal;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.model.ApiResponse;
import com.quarario.plumbermanager.model.post.payment.PaymentInfo;
import com.quarario.plumbermanager.model.response.User;
import com.quarario.plumbermanager.model.response.payment.Amount;
import com.quarario.plumbermanager.ui.BaseActivity;
import com.quarario.plumbermanager.util.RxUtils;

import java.util.concurrent.TimeUnit;

import rx.Single;
import rx.Subscriber;

/**
 * 我的账户-->提现
 */
public class PersonalMyAccountWithdrawActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.root_layout)
    View mRootLayout;

    @BindView(R.id.personal_my_account_item_tv_balance)
    TextView mBalanceView;

    @BindView(R.id.personal_my_account_item_tv_bank_card)
    TextView mCardNumberView;

    @BindView(R.id.personal_my_account_item_et_withdraw_count)
    TextInputEditText mWithdrawCountView;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    private String mUserId;

    /**
     * Balance as the raw string from the local record; null or empty means there is no balance,
     * and onClick parses it for the comparison.
     */
    private String myBalance;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_account_withdraw;
    }

    @Override
    protected void updateUI() {
        setupActionBar();

        mUserId = mPrefsHelper.getPrefs().getString("uid", "");

        addAccountInfo(mUserId);
    }

    private void setupActionBar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.personal_center_my_account);
        }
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

    @OnClick(R.id.btn_confirm_withdraw)
    public void onClick() {

        String moneyStr = mWithdrawCountView.getText().toString().trim();

        //判断提现金额
        if (TextUtils.isEmpty(moneyStr)) {
            mWithdrawCountView.setError("输入金额不能为空!");
        } else if (TextUtils.isEmpty(myBalance)) {
            Snackbar.make(mRootLayout, "您的余额为零，不允许提现!", Snackbar.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(myBalance) && TextUtils.isDigitsOnly(myBalance)
                && Integer.parseInt(myBalance) == 0) {
            // Reached when the balance is digits only and parses to 0, for example "0" or "000".
            Snackbar.make(mRootLayout, "您的余额为零，不允许提现!", Snackbar.LENGTH_SHORT).show();
        } else {
            // Both strings are parsed as doubles here. With a balance of "100", an input of "50.5"
            // is sent, while "150" clears the field and shows an error. An amount equal to the
            // balance is allowed.
            if (!TextUtils.isEmpty(moneyStr)) {
                double money;
                try {
                    money = Double.parseDouble(moneyStr);
                } catch (NumberFormatException e) {
                    // Input such as "." or ".." is no amount.
                    mWithdrawCountView.setError("输入金额不正确!");
                    return;
                }
                double accountMoney = Double.parseDouble(myBalance);
                if (money <= accountMoney) {
                    // The parsed double is sent through String.valueOf, so an input of "50" goes
                    // out as "50.0".
                    withdraw(mUserId, String.valueOf(money));
                } else {
                    mWithdrawCountView.setText("");
                    mWithdrawCountView.setError("提现金额不能大于账户余额!");
                }
            }
        }
    }


    /**
     * 添加账户信息
     */
    private void addAccountInfo(String accountId) {
        User user = mUserDao.getUserAccountInfo(accountId);

        myBalance = user.getAmount();

        String balance;
        if (TextUtils.isEmpty(myBalance)) {
            balance = "￥0";
        } else
            balance = "￥" + myBalance;
        // setBalance appends, so any text the label already holds stays in front of the amount.
        setBalance(balance);

        String bankCard = user.getCardno();
        if (TextUtils.isEmpty(bankCard)) {
            mCardNumberView.append("暂无账户信息，请尽快联系客服!");
        } else if (bankCard.length() > 15) {
            // Keeps the first six characters and everything from index 14 on, with six asterisks
            // between them, so a 19-digit number shows its first 6 and last 5 digits. Numbers of
            // 15 characters or fewer are shown whole.
            bankCard = bankCard.substring(0, 6) + "******" + bankCard.substring(14);
            mCardNumberView.append(bankCard);
        } else {
            mCardNumberView.append(bankCard);
        }
    }

    private void setBalance(String balance) {

        Spannable spanString = new SpannableString(balance);
        ForegroundColorSpan span = new ForegroundColorSpan(
                ContextCompat.getColor(context, R.color.deep_orange));

        // The span covers the whole string, so the yuan sign and the amount both take the
        // deep_orange colour.
        spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBalanceView.append(spanString);
    }


    private void withdraw(final String userId, String extract) {
        // A request still in flight is not sent a second time.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        PaymentInfo paymentInfo = new PaymentInfo(userId, extract);
        // The progress bar is hidden again in onCompleted or in onError, whichever one ends the
        // request.
        mProgressBar.setVisibility(View.VISIBLE);
        mSubscription = mRemoteService.withdraw(paymentInfo)
                .compose(RxUtils.applySchedulers())
                .subscribe(new Subscriber<ApiResponse<Amount>>() {
                    @Override
                    public void onCompleted() {
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressBar.setVisibility(View.GONE);
                        Snackbar.make(mRootLayout, "提现失败，请检查网络连接!", Snackbar.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onNext(ApiResponse<Amount> amountApiResponse) {

                        if (amountApiResponse.getState() == 200) {
                            Snackbar.make(mRootLayout, "提现成功,我们会在5个工作日转账到您的银行卡!",
                                    Snackbar.LENGTH_LONG).show();

                            Amount assets = amountApiResponse.getData();

                            // setText replaces the whole label, including the text and coloured
                            // amount appended earlier, with the bare new amount.
                            mBalanceView.setText(assets.getAmount());
                            // A further withdrawal is checked against the new balance.
                            myBalance = assets.getAmount();
                            Pair<String, String> pair = new Pair<>("my_amount", assets.getAmount());


                            // Writes the new amount under "my_amount" for userId in the local
                            // store that addAccountInfo reads from.
                            mUserDao.update(userId, pair);

                            // Returns the result after a three-second delay, while the success
                            // Snackbar is still showing, and the caller then reads EXTRA_BALANCE
                            // in its onActivityResult.
                            Single.just("")
                                    .delay(3, TimeUnit.SECONDS)
                                    .compose(RxUtils.applySchedulers())
                                    .subscribe(v -> {
                                        Intent it = new Intent();
                                        it.putExtra(PersonalMyAccountActivity.EXTRA_BALANCE, assets.getAmount());
                                        setResult(RESULT_OK, it);
                                        finish();
                                    });

                        } else {
                            // Any non-200 state shows this message; the screen stays open and no
                            // result is set.
                            Snackbar.make(mRootLayout, "提现失败,请检查网络连接!", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
