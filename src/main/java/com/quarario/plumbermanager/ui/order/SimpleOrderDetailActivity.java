/*
 * Shows an order's detail screen with one action button labelled from the EXTRA_ACTION string.
 * Tapping the button asks the user to confirm that action, and 确定 closes the screen. The toolbar
 * acts as the action bar, with an up arrow that behaves like back.
 */
package com.quarario.plumbermanager.ui.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.ui.BaseActivity;

public class SimpleOrderDetailActivity extends BaseActivity {
    /**
     * Caller-supplied text, used both as the button label and inside the confirmation message.
     */
    public static final String EXTRA_ACTION = "extra_action";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.btn_action)
    Button actionBtn;

    private String mOrderAction;

    @Override
    protected int getContentView() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void updateUI() {
        updateAppBar();
        Intent intent = getIntent();
        mOrderAction = intent.getStringExtra(EXTRA_ACTION);
        // A null or empty action keeps the button's layout text.
        if (!TextUtils.isEmpty(mOrderAction)) {
            actionBtn.setText(mOrderAction);
        }
    }

    private void updateAppBar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.order_detail_title);
        }
    }

    @OnClick(R.id.btn_action)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_action:
                // Example: action "X" gives the message "确认X?"; with no action it reads "确认?". The
                // dialog can be dismissed by cancelling.
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setMessage("确认" + (TextUtils.isEmpty(mOrderAction) ? "" : mOrderAction) + "?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Confirming only closes the screen; nothing else is done here.
                                finish();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .setCancelable(true);
                builder.create().show();
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow is handled as back; every item still goes on to the superclass.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
