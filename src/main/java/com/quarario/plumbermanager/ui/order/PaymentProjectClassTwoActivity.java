/*
 * Second-level screen. It requests the sub-items of the chosen project for the stored area, groups
 * them by parent title and shows the groups in an ExpandableListView. The grouping runs inside
 * flatMap on the io scheduler, and the finished map reaches the main thread, where the adapter is
 * built. On confirm, the adapter's selected set is turned into JSON with Gson, joined with any
 * earlier selection passed in through EXTRA_PROJ, and sent to PaymentProjectManageActivity.
 */
package com.quarario.plumbermanager.ui.order;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.adapter.PaymentProjectClassTwoListAdapter;
import com.quarario.plumbermanager.model.local.PaymentItem;
import com.quarario.plumbermanager.model.post.payment.PaymentProject;
import com.quarario.plumbermanager.model.response.payment.PaymentProjectTwo;
import com.quarario.plumbermanager.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaymentProjectClassTwoActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.payment_project_two_elv_list)
    ExpandableListView mProjectListView;
    public static final String EXTRA_PROJ_NAME = "extra_proj_name";
    public static final String EXTRA_PROJ_NAME_ID = "extra_proj_name_id";
    public static final String EXTRA_PROJ = "extra_proj";
    private PaymentProjectClassTwoListAdapter mAdapter;
    private String item;
    private String jsonStr;
    private String projectName;
    private String projectId;
    private String areaId;
    @Override
    protected int getContentView() {
        return R.layout.activity_payment_project_class_two;
    }

    @Override
    protected void updateUI() {
        setupActionBar();
        showProgress(R.string.loading);
        item = getIntent().getStringExtra(EXTRA_PROJ);
        projectName = getIntent().getStringExtra(EXTRA_PROJ_NAME);
        projectId = getIntent().getStringExtra(EXTRA_PROJ_NAME_ID);
        areaId = mPrefsHelper.getPrefs().getString("areaid","");
        System.out.println("projectName:" + projectName);
        System.out.println("projectID:" + projectId);
        System.out.println("areaId:" + areaId);
        // Without a project name nothing is requested and mAdapter stays null, so the confirm
        // button returns at once.
        if(!TextUtils.isEmpty(projectName)) {
            // The subscription is kept in the inherited mSubscription field.
            mSubscription = mRemoteService.getPaymentProjectTwo(new PaymentProject(projectId,areaId,projectName))
                    .subscribeOn(Schedulers.io())
                    .flatMap(listApiResponse -> {
                    Single<Map<String, List<PaymentProjectTwo>>> mapSingle;
                    Map<String, List<PaymentProjectTwo>> map = new HashMap<>();
                    if (listApiResponse.getState() == 200) {
                        List<PaymentProjectTwo> offers = listApiResponse.getData();
                        //按父标题把项目分组
                        List<PaymentProjectTwo> paymentProjectList = null;
                        for (int i = 0; i < offers.size(); i++) {
                            PaymentProjectTwo paymentProjectTwo = offers.get(i);
                            String parentId =  paymentProjectTwo.getMaxtitleid();//获取父
                            String title = paymentProjectTwo.getMaxtitle();
                            // Items are always added to the most recently started list, and a new
                            // list starts only when neither the title nor the parent id is already
                            // a key. Grouping therefore relies on items with the same title
                            // arriving next to each other. For example, titles A, A, B in that
                            // order give A→[1,2] and B→[3].
                            if (!map.containsKey(title) && !map.containsKey(parentId)) {
                                paymentProjectList = new ArrayList<>();
                            }
                            // This guards the first pass: the list is null until the condition
                            // above creates one.
                            if (paymentProjectList != null) {
                                paymentProjectList.add(paymentProjectTwo);
                            }
                            map.put(title, paymentProjectList);
                        }
                        mapSingle = Single.just(map);
                    }else{
                        // e.g. 300 "该类别暂无收费项目": reported as the first-level screen reports it
                        mapSingle = Single.error(new IllegalStateException(listApiResponse.getMsg()));
                    }
                    return mapSingle;//返回处理后的数据
                }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(map -> {
                        hideProgress();
                        setupExpendableListView(map);//展示到expendable listview
                    }, throwable -> {
                        hideProgress();
                        Toast.makeText(this, "查找二次收费项目失败，请检查网络连接", Toast.LENGTH_SHORT).show();
                    });
        }
    }
    private void setupExpendableListView(Map<String, List<PaymentProjectTwo>> map) {
        List<String> parents= new ArrayList<>();
        // The group order follows HashMap key order, not the order in the server reply.
        parents.addAll(map.keySet());
        mAdapter = new PaymentProjectClassTwoListAdapter(context,parents,map);
        mProjectListView.setAdapter(mAdapter);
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
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @OnClick(R.id.btn_confirm)
    public void onClick() {
        // The adapter exists only after the grouped data has been shown.
        if(mAdapter==null){
            return;
        }
        Set<PaymentItem> paymentItemSet =  mAdapter.getSelectedItemSet();
        if(paymentItemSet==null || paymentItemSet.isEmpty()){
            Toast.makeText(this,"您尚未选择收费项目",Toast.LENGTH_SHORT).show();
            return;
        }
        Gson gson = new Gson();
        if(!TextUtils.isEmpty(item)) {
            String json = gson.toJson(paymentItemSet);
            // Joins two JSON arrays by removing the outer brackets of each and placing a comma
            // between them. For example, item "[x]" and json "[y,z]" give "[x,y,z]". This expects
            // item to be an array string.
            jsonStr = "["+item.substring(1,item.length()-1) + "," +json.substring(1,json.length()-1)+"]";
        }else{
            jsonStr = gson.toJson(paymentItemSet);
            System.out.println("select orders: " + jsonStr);
        }
        Intent intent = new Intent(context, PaymentProjectManageActivity.class);
        // The combined JSON travels under the literal key "extra_selected_data".
        intent.putExtra("extra_selected_data",jsonStr);
        startActivity(intent);
        // Finishing here means that going back from the manage screen does not return to this one.
        finish();
    }
}
