/*
 * Shows the first-level payment projects for the area id saved in preferences and hands the chosen
 * one to the second-level screen. updateUI fetches the list on the io scheduler and fills the
 * ListView on the main thread. The click listener and projectOneList are only set once a reply
 * with state 200 arrives, so onItemClick can only run after that. Any earlier selection received
 * in the intent is passed on unchanged, so the next screen can merge it with new picks.
 */
package com.quarario.plumbermanager.ui.order;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.adapter.PaymentProjectClassOneListAdapter;
import com.quarario.plumbermanager.model.post.payment.PaymentProject;
import com.quarario.plumbermanager.model.response.payment.PaymentProjectOne;
import com.quarario.plumbermanager.ui.BaseActivity;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PaymentProjectClassOneActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.payment_project_one_lv_list)
    ListView mProjectOneList;
    /**
     * Key for a string extra that holds items selected earlier; it is read into item and relayed
     * as PaymentProjectClassTwoActivity.EXTRA_PROJ.
     */
    static final String EXTRA_SELECTED_DATA_ADD = "extra_selected_data_add";
    private String item;
    private List<PaymentProjectOne> projectOneList;
    private String areaId;
    @Override
    protected int getContentView() {
        return R.layout.activity_payment_project_class_one;
    }

    @Override
    protected void updateUI() {
        item = getIntent().getStringExtra(EXTRA_SELECTED_DATA_ADD);
        setupActionBar();
        showProgress(R.string.loading);
        // If no area id was saved this is an empty string, and the request is still sent with it.
        areaId = mPrefsHelper.getPrefs().getString("areaid","");
        System.out.println("区域id:" + areaId);
        mRemoteService.getPaymentProjectOne(new PaymentProject(areaId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listApiResponse -> {
                    hideProgress();
                    // Only state 200 installs the adapter and click listener; any other state
                    // leaves the list empty and shows a toast instead.
                    if (listApiResponse.getState() == 200) {
                        projectOneList = listApiResponse.getData();
                        PaymentProjectClassOneListAdapter adapter = new PaymentProjectClassOneListAdapter(context);
                        mProjectOneList.setAdapter(adapter);
                        mProjectOneList.setOnItemClickListener(this);
                        adapter.addAll(projectOneList);
                    }else{
                        Toast.makeText(PaymentProjectClassOneActivity.this, "查找二次收费项目失败，请检查网络连接", Toast.LENGTH_SHORT).show();
                    }

                }, this::showLoadError);
    }

    /**
     * Error callback of the list request; it shows the same toast as a non-200 reply.
     */
    final void showLoadError(Throwable throwable) {
        Toast.makeText(this, "查找二次收费项目失败，请检查网络连接", Toast.LENGTH_SHORT).show();
    }

    private void setupActionBar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("选择收费项目");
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns without navigating when the list is absent or empty, so the get calls below
        // never see a missing list.
        if (projectOneList == null || projectOneList.isEmpty()) {
            return;
        }
        // The getNumber value is what travels as the project name extra, and the next screen needs
        // it before it will send its request.
        String projName = projectOneList.get(position).getNumber();//获取某个项目的名称
        String projId = projectOneList.get(position).getId();//获得项目的Id
        Intent intent = new Intent(context, PaymentProjectClassTwoActivity.class);
        intent.putExtra(PaymentProjectClassTwoActivity.EXTRA_PROJ_NAME, projName);
        intent.putExtra(PaymentProjectClassTwoActivity.EXTRA_PROJ_NAME_ID, projId);
        // The earlier selection is relayed only when it is non-empty; the next screen joins it
        // with new picks into one JSON array.
        if (!TextUtils.isEmpty(item)) {
            intent.putExtra(PaymentProjectClassTwoActivity.EXTRA_PROJ, item);
        }
        startActivity(intent);
        // Finishing here means that going back from the second-level screen skips this list.
        finish();
    }

    /**
     * An Action1 that keeps a reference to a PaymentProjectClassOneActivity and passes each object it
     * receives, cast to Throwable, to that activity's showLoadError. Both static factories build a new
     * instance bound to the given activity.
     */
    static final class LoadErrorAction implements Action1 {
        private final PaymentProjectClassOneActivity activity;

        private LoadErrorAction(PaymentProjectClassOneActivity paymentProjectClassOneActivity) {
            this.activity = paymentProjectClassOneActivity;
        }

        private static Action1 get(PaymentProjectClassOneActivity paymentProjectClassOneActivity) {
            return new LoadErrorAction(paymentProjectClassOneActivity);
        }

        public static Action1 create(PaymentProjectClassOneActivity paymentProjectClassOneActivity) {
            return new LoadErrorAction(paymentProjectClassOneActivity);
        }

        @Override
        public void call(Object obj) {
            // Any argument that is not a Throwable makes this cast throw ClassCastException.
            this.activity.showLoadError((Throwable) obj);
        }
    }
}
