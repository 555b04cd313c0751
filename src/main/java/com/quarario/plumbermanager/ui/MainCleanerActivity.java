/*
 * Runs the cleaner's two-page home screen: a ViewPager with an orders page and a personal page, a
 * two-tab bottom bar, and a logout button that shows only on the second page. updateUI sets up the
 * app bar and pager first. It then checks the logged-in uid for a stored location and, if none is
 * found, goes through the location permission flow and starts AMap positioning. The first good fix
 * is written through mUserDao, and then positioning stops. Tab clicks and page swipes both end in
 * setCurrentItemStyle, so the logout button and the tab colours always match the visible page.
 */
package com.quarario.plumbermanager.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quarario.plumbermanager.App;
import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.adapter.MainCleanerPagerAdapter;
import com.quarario.plumbermanager.model.response.address.LatLng;
import com.quarario.plumbermanager.ui.sign.LoginActivity;
import com.quarario.plumbermanager.util.PermissionManager;

import java.util.List;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainCleanerActivity extends BaseActivity implements
        AMapLocationListener, ViewPager.OnPageChangeListener {

    private static final String TAG = "MainCleanerActivity";

    /**
     * Passed to PermissionManager.requestLocation and matched in onRequestPermissionsResult, so
     * the result of this request can be told apart from any others.
     */
    private static final int REQUEST_LOCATION_CODE = 0xFF;

    @BindView(R.id.appbar) Toolbar appbar;
    @BindView(R.id.appbar_tv_title) TextView pageTitleView;
    @BindView(R.id.appbar_iv_quit) ImageView mQuitBtn;
    @BindView(R.id.home_vp_pager_container) ViewPager pagerContainer;
    /**
     * The order of the ids fixes the list order: index 0 is the orders tab and index 1 is the
     * personal tab, the same as the pager positions and pageTitles.
     */
    @BindViews({R.id.nav_bottom_my_order, R.id.nav_bottom_personal}) List<TextView> navList;
    @BindView(R.id.root_layout) View mRootLayout;

    /**
     * Indexed by pager position in onPageSelected, so it needs one entry for each adapter page.
     */
    private String pageTitles[] = {"我的订单", "个人中心"};
    /**
     * Stays null until startLocation runs, which happens only after the permission is granted;
     * this is why onStop and onDestroy check it for null.
     */
    private AMapLocationClient mLocationClient;

    @Override
    protected int getContentView() {
        return R.layout.activity_main_cleaner;
    }

    @Override
    protected void updateUI() {
        updateAppBar();
        updatePagerContainer();

        // An empty uid means no user is logged in, and then the whole location lookup is skipped.
        String userId = mPrefsHelper.getPrefs().getString("uid", "");
        Log.d(TAG, "user id: " + userId);
        if (!TextUtils.isEmpty(userId)) {
            // The result is observed on the main thread, so checkLocationPermission can show a
            // Snackbar or request permissions from the UI thread.
            Single.just(mUserDao.getUserLocation(userId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(address -> {
                        // A fresh fix is asked for only when there is no stored address or the
                        // address has no location; a stored location is just logged.
                        if (address != null && address.getLocation() != null) {
                            Log.d(TAG, "location info: " + address.getLocation().toString());
                        } else {
                            checkLocationPermission();
                        }
                    });
        }
    }

    /**
     * Hides the toolbar's own title because the custom title TextView is used, then styles tab 0
     * as the starting selection.
     */
    private void updateAppBar() {
        pageTitleView.setText(R.string.my_order_title);
        setSupportActionBar(appbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // set default entry
        setCurrentItemStyle(0);
    }

    private void showQuitEntry() {
        mQuitBtn.setVisibility(View.VISIBLE);
    }

    private void hideQuitEntry() {
        mQuitBtn.setVisibility(View.GONE);
    }

    private void showQuit() {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage("是否退出登录?")
                .setPositiveButton("确定", (dialogInterface, i) -> {
                    // The phone number is read before mPrefsHelper.clear() runs, so LoginActivity
                    // can prefill it; after the clear the read would give the empty default.
                    String phoneNum = mPrefsHelper.getPrefs().getString("phone", "");
                    startActivity(new Intent(context, LoginActivity.class)
                            .putExtra("extra_username", phoneNum));
                    mPrefsHelper.clear();
                    App.clearStack();
                    dialogInterface.dismiss();
                })
                .setNegativeButton("取消", null)
                .setCancelable(true)
                .create();
        dialog.show();
    }

    private void updatePagerContainer() {
        MainCleanerPagerAdapter adapter = new MainCleanerPagerAdapter(supportFragmentMgr);
        pagerContainer.setAdapter(adapter);
        // Registering the activity means swipes also reach onPageSelected, which updates the title
        // and the tab styling.
        pagerContainer.addOnPageChangeListener(this);
    }

    @OnClick({R.id.nav_bottom_my_order, R.id.nav_bottom_personal, R.id.appbar_iv_quit})
    public void onClick(View view) {
        // Position defaults to 0, and the quit case does not change it, so after the dialog opens
        // the pager is also set to the first page.
        int position = 0;
        switch (view.getId()) {
            case R.id.appbar_iv_quit:
                showQuit();
                break;
            case R.id. nav_bottom_my_order:
                position = 0;
                break;
            case R.id.nav_bottom_personal:
                position = 1;
                break;
        }
        // ViewPager calls onPageSelected only when the page really changes, so the title text
        // changes on a tab click only if a different tab was picked.
        pagerContainer.setCurrentItem(position);
        setCurrentItemStyle(position);
    }

    /**
     * Position 1 shows the quit button and every other position hides it. All tabs are first reset
     * to gray and then only the selected one is tinted blue; without the reset the previous tab
     * would stay blue.
     */
    private void setCurrentItemStyle(int position) {
        // refresh top bar
        if (position == 1) {
            showQuitEntry();
        } else {
            hideQuitEntry();
        }

        // refresh bottom navs
        refreshBottomNavigator();

        // set current style
        Drawable drawable = navList.get(position).getCompoundDrawables()[1];
        // Index 1 is the top compound drawable, so each tab needs one. mutate() gives this view
        // its own drawable state, so the colour filter does not reach other drawables loaded from
        // the same resource.
        drawable = drawable.mutate();
        drawable.setColorFilter(
                ContextCompat.getColor(context, R.color.blue), PorterDuff.Mode.MULTIPLY);
        navList.get(position).setTextColor(
                ContextCompat.getColor(context, R.color.blue));
    }

    /**
     * Resets every tab's icon and text to the gray colour before a single tab is highlighted.
     */
    private void refreshBottomNavigator() {
        for (TextView view : navList) {
            Drawable drawable = view.getCompoundDrawables()[1];
            drawable = drawable.mutate();
            drawable.setColorFilter(
                    ContextCompat.getColor(context, R.color.gray_img), PorterDuff.Mode.MULTIPLY);
            view.setTextColor(ContextCompat.getColor(context, R.color.gray_img));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        // The position picks the title, for example position 1 gives "个人中心".
        pageTitleView.setText(pageTitles[position]);
        setCurrentItemStyle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    /**
     * Takes one of three paths: permission already held, so positioning starts; permission denied
     * before, so an indefinite Snackbar is shown whose OK action requests it again; otherwise the
     * request is made at once.
     */
    private void checkLocationPermission() {
        if (PermissionManager.checkLocation(this)) {
            startLocation();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            Snackbar.make(mRootLayout,
                    "请提供完整权限，以定位您当前位置!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("OK", view -> PermissionManager.requestLocation(this, REQUEST_LOCATION_CODE))
                    .show();
        } else {
            PermissionManager.requestLocation(this, REQUEST_LOCATION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first entry is checked, so a grant counts only when fine location is the first
        // permission in the request.
        if (requestCode == REQUEST_LOCATION_CODE) {
            // the arrays are empty when the request was interrupted
            if (permissions.length > 0 && grantResults.length > 0
                    && Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else {
                Snackbar.make(mRootLayout,
                        "请提供完整权限，以定位您当前位置!", Snackbar.LENGTH_SHORT).show();
            }
        }
        // The result is also passed to the base class so its own handling still runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * setup location option
     * @param option AMapLocationClientOption
     */
    private void setupLocationOption(AMapLocationClientOption option) {
        // high accuracy
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // return address info
        option.setNeedAddress(true);
        // continuing or once
        option.setOnceLocation(false);
        // wifi scan
        option.setWifiActiveScan(true);
        // mock location
        option.setMockEnable(false);
        // interval
        option.setInterval(10000);
    }

    /**
     * start location
     */
    private void startLocation() {
        // Uses the application context, so the client does not hold a reference to the activity.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        setupLocationOption(option);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 is a good fix. Other fixes are ignored, and the client keeps polling
        // at the 10-second interval set in setupLocationOption.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();

                String userId = mPrefsHelper.getPrefs().getString("uid", "");
                if (!TextUtils.isEmpty(userId)) {
                    // Coordinates are stored as strings, for example a latitude of 39.9 becomes
                    // "39.9".
                    final LatLng location = new LatLng(
                            String.valueOf(latitude), String.valueOf(longitude));
                    // Positioning stops after the first saved fix even though continuous mode is
                    // set. With an empty uid it keeps running until onStop.
                    mUserDao.updateUserLocation(userId, location);
                    if (mLocationClient != null) {
                        mLocationClient.stopLocation();
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here ends updates while the activity is not visible; the client itself is kept
        // until onDestroy releases it.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            // Releases the AMap client's resources when the activity is destroyed.
            mLocationClient.onDestroy();
        }
    }
}
