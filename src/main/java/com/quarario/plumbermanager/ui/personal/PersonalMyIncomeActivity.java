/*
 * Shows the signed-in user's income figures. updateUI sets up the toolbar, shows the progress bar,
 * and asks mRemoteService.getMyIncome for the record of the user id stored under "uid" in the
 * preferences. The request runs on the io scheduler and its result comes back on the main thread,
 * where the spinner is hidden and five text views are filled from the Income fields. The
 * subscription is kept in mSubscription, a field inherited from BaseActivity.
 */
package com.quarario.plumbermanager.ui.personal;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.model.ApiResponse;
import com.quarario.plumbermanager.model.post.Income;
import com.quarario.plumbermanager.model.post.payment.PaymentInfo;
import com.quarario.plumbermanager.ui.BaseActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalMyIncomeActivity extends BaseActivity {
    
    /**
     * The view fields are package-visible so the binder class in the same package can assign and
     * clear them directly.
     */
    @BindView(R.id.personal_income_tv_monthly_normal_income)
    TextView mMonthlyNormalIncomeView;
    @BindView(R.id.personal_income_tv_monthly_order_number)
    TextView mMonthlyOrderNumberView;
    @BindView(R.id.personal_income_tv_monthly_distri_income)
    TextView mMonthlyDistriIncomeView;
    @BindView(R.id.personal_income_tv_monthly_total_income)
    TextView mMonthlyTotalIncomeView;
    @BindView(R.id.personal_income_tv_total_income)
    TextView mTotalIncomeView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    
    @Override
    protected int getContentView() {
        return R.layout.activity_personal_my_income;
    }
    
    @Override
    protected void updateUI() {
        setupActionBar();
        mProgressBar.setVisibility(View.VISIBLE);
        // A missing uid gives an empty string, which is still sent as personageid; nothing here
        // stops the request in that case.
        String userId = mPrefsHelper.getPrefs().getString("uid", "");
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setPersonageid(userId);
        // observeOn moves the callbacks to the main thread, which they need because every one of
        // them touches views.
        mSubscription = mRemoteService.getMyIncome(paymentInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResponse<Income>>() {
                    @Override
                    public void onCompleted() {
                        
                    }
                    
                    @Override
                    public void onError(Throwable e) {
                        // On error the spinner is hidden and a message shown; the text views keep
                        // whatever the layout gave them.
                        mProgressBar.setVisibility(View.GONE);
                        Toast.makeText(context, "请求数据错误！", Toast.LENGTH_SHORT).show();
                    }
                    
                    @Override
                    public void onNext(ApiResponse<Income> apiResponse) {
                        mProgressBar.setVisibility(View.GONE);
                        // Only state 400 with non-null data fills the views; any other state
                        // leaves them unchanged, with the spinner already hidden above.
                        if (apiResponse.getState() == 400) {
                            Income income = apiResponse.getData();
                            if (income != null) {
                                // Amounts are the currency sign plus the value as string
                                // concatenation renders it, e.g. allprice 1200 shows "￥1200"; a
                                // null value would show "￥null".
                                String monthlyNorIncome = "￥" + income.getAllprice();
                                mMonthlyNormalIncomeView.setText(monthlyNorIncome);
                                // The order count uses a suffix instead of the sign, so 3 shows as
                                // "3单".
                                String monthlyOrderNum = income.getAllnumber() + "单";
                                mMonthlyOrderNumberView.setText(monthlyOrderNum);
                                String monthlyDistriIncome = "￥" + income.getDistribution();
                                mMonthlyDistriIncomeView.setText(monthlyDistriIncome);
                                String monthlyTotalIncome = "￥" + income.getAllmoney();
                                mMonthlyTotalIncomeView.setText(monthlyTotalIncome);
                                String totalIncome = "￥" + income.getMoneying();
                                mTotalIncomeView.setText(totalIncome);
                            }
                        }
                    }
                });
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes back, and the item is still passed to the superclass, whose result is
        // returned in every case.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    private void setupActionBar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the up arrow and the title string are set only
        // when a bar exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.personal_center_my_account);
        }
    }
}
