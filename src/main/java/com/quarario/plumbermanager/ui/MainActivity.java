/*
 * Hosts a three-page pager under a toolbar and a bottom navigation row, keeping the selected page,
 * its title, the highlighted nav item and the quit icon in step. Taps go through onClick to the
 * pager, and page changes come back through onPageSelected; both paths end in setCurrentItemStyle.
 * In updateUI, a logged-in user's stored location is read through mUserDao, and if none is stored
 * the code asks for location permission. It then runs continuous updates until the first good fix
 * is saved. mLocationClient is shared by startLocation, onLocationChanged, onStop and onDestroy.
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
import android.support.v7.app.ActionBar;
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
import com.quarario.plumbermanager.adapter.MainPagerAdapter;
import com.quarario.plumbermanager.model.response.address.LatLng;
import com.quarario.plumbermanager.ui.sign.LoginActivity;
import com.quarario.plumbermanager.util.PermissionManager;

import java.util.List;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, AMapLocationListener {

    @BindView(R.id.appbar)
    Toolbar appbar;

    @BindViews({R.id.nav_bottom_my_order, R.id.nav_bottom_compete_order, R.id.nav_bottom_personal})
    List<TextView> navList;

    @BindView(R.id.appbar_iv_quit)
    ImageView mQuitBtn;

    @BindView(R.id.home_vp_pager_container)
    ViewPager pagerContainer;

    @BindView(R.id.appbar_tv_title)
    TextView pageTitleView;

    @BindView(R.id.root_layout)
    View mRootLayout;

    private static final String TAG = "MainActivity";
    /**
     * Only used to pick this request out again in onRequestPermissionsResult.
     */
    private final static int REQUEST_LOCATION_CODE = 0xff;
    /**
     * Indexed by pager position, in the same order as navList and the onClick cases.
     */
    private String pageTitles[] = {"我的订单", "抢单", "个人中心"};
    private AMapLocationClient mLocationClient = null;

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void updateUI() {
        // The toolbar styling assumes page 0 is showing, which matches a freshly set adapter.
        updateAppBar();
        updatePagerContainer();

        String uid = mPrefsHelper.getPrefs().getString("uid", "");
        // An empty uid skips the whole location check.
        if (!TextUtils.isEmpty(uid)) {

            Single.just(mUserDao.getUserLocation(uid))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(modifyAddress -> {
                        if (modifyAddress == null || modifyAddress.getLocation() == null) {
                            checkLocationPermission(); //开启定位
                        } else {
                            Log.d(TAG, "location info: " + modifyAddress.getLocation().toString());
                        }
                    });

        }
    }

    private void updateAppBar() {
        // The initial title and setCurrentItemStyle(0) are set by hand because no page-selected
        // callback arrives for the first page.
        pageTitleView.setText(R.string.my_order_title);
        setSupportActionBar(appbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        setCurrentItemStyle(0);
    }

    private void updatePagerContainer() {
        MainPagerAdapter adapter = new MainPagerAdapter(supportFragmentMgr);
        pagerContainer.setAdapter(adapter);
        // Registering the activity as listener routes swipes through onPageSelected, which updates
        // the title and nav style.
        pagerContainer.addOnPageChangeListener(this);
    }

    @OnClick({R.id.nav_bottom_my_order, R.id.nav_bottom_compete_order, R.id.nav_bottom_personal, R.id.appbar_iv_quit})
    public void onClick(View view) {
        // In the quit case currentItem stays 0, so tapping the quit icon also switches to the
        // first page and hides the icon while the dialog shows.
        int currentItem = 0;
        switch (view.getId()) {
            case R.id.nav_bottom_my_order:
                currentItem = 0;
                break;
            case R.id.nav_bottom_compete_order:
                currentItem = 1;
                break;
            case R.id.nav_bottom_personal:
                currentItem = 2;
                break;
            case R.id.appbar_iv_quit:
                showQuit();
                break;
        }
        pagerContainer.setCurrentItem(currentItem);
        // Style is applied here too because the pager only reports a selection when the page
        // actually changes, for example when a tab is tapped twice.
        setCurrentItemStyle(currentItem);
    }

    /**
     * 显示退出的入口
     */
    private void showQuitEntry() {
        mQuitBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏退出的入口
     */
    private void hideQuitEntry() {
        mQuitBtn.setVisibility(View.GONE);
    }

    /**
     * 显示退出
     */
    private void showQuit() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage("是否退出登录?")
                .setPositiveButton("确定", (dialogInterface, i) -> {
                    // The phone number is read before prefs are cleared so the login screen
                    // receives it.
                    String phone = mPrefsHelper.getPrefs().getString("phone", "");
                    startActivity(new Intent(context, LoginActivity.class).putExtra("extra_username", phone));

                    // These three values are read before clear and written back after, so they
                    // survive logout while everything else is wiped.
                    String areaModify = mPrefsHelper.getPrefs().getString("area_modify", "");
                    String addressModify = mPrefsHelper.getPrefs().getString("modify_address", "");
                    String areModify = mPrefsHelper.getPrefs().getString("modify_area", "");

                    mPrefsHelper.clear();
                    App.clearStack();

                    mPrefsHelper.getPrefs().edit().putString("area_modify", areaModify).apply();
                    mPrefsHelper.getPrefs().edit().putString("modify_address", addressModify).apply();
                    mPrefsHelper.getPrefs().edit().putString("modify_area", areModify).apply();
                    dialogInterface.dismiss();
                })
                .setNegativeButton("取消", null)
                .setCancelable(true)
                .create();
        dialog.show();
    }

    private void setCurrentItemStyle(int currentIndex) {

        // The quit icon is only visible on the last page, index 2.
        if (currentIndex == 2) {
            showQuitEntry();
        } else {
            hideQuitEntry();
        }

        // All items are reset to gray first, then only the selected one is tinted; for
        // currentIndex 1, all three turn gray and then the compete order item turns blue.
        refreshBottomNavigator();
        // Index 1 of getCompoundDrawables is the top drawable; each nav item must have one, and
        // currentIndex must be 0 to 2.
        Drawable topDrawable = navList.get(currentIndex).getCompoundDrawables()[1];
        // mutate gives this item its own drawable state, so the tint does not spread to other
        // views sharing the same resource.
        topDrawable.mutate().setColorFilter(ContextCompat.getColor(context, R.color.blue), PorterDuff.Mode.MULTIPLY);
        navList.get(currentIndex).setTextColor(ContextCompat.getColor(context, R.color.blue));
    }

    private void refreshBottomNavigator() {
        for (TextView itemView : navList) {
            Drawable topDrawable = itemView.getCompoundDrawables()[1];
            topDrawable.mutate().setColorFilter(ContextCompat.getColor(context, R.color.gray_img), PorterDuff.Mode.MULTIPLY);
            itemView.setTextColor(ContextCompat.getColor(context, R.color.gray_img));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position must be 0 to 2 because pageTitles and navList both have three entries.
        pageTitleView.setText(pageTitles[position]);
        setCurrentItemStyle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void checkLocationPermission() {
        // If permission is already granted, location starts at once; otherwise the permission is
        // requested, and an explanation is shown first when the system says one is due.
        if (PermissionManager.checkLocation(this)) {
            startLocation();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // The Snackbar stays until OK is pressed, and only that press sends the request.
                Snackbar.make(mRootLayout, "请提供完整权限，以定位您当前位置!", Snackbar.LENGTH_INDEFINITE).setAction("OK", v -> {
                    PermissionManager.requestLocation(this, REQUEST_LOCATION_CODE);
                }).show();
            } else {
                PermissionManager.requestLocation(this, REQUEST_LOCATION_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_CODE) {
            // Only the first permission in the result is checked, and it must be fine location and
            // granted.
            if (permissions.length > 0 && grantResults.length > 0
                    && Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0]) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else {
                Snackbar.make(mRootLayout, "请提供完整权限，以定位您当前位置!", Snackbar.LENGTH_SHORT).show();
            }
        }
        // Other request codes pass straight through to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void setupLocationOption(AMapLocationClientOption mOption) {
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        // Continuous mode keeps fixes coming every interval until stopLocation is called in
        // onLocationChanged or onStop.
        mOption.setOnceLocation(false);//设置为连续定位
        mOption.setWifiActiveScan(true);//设置强制刷新WIFI
        mOption.setMockEnable(false);//设置不允许模拟位置
        mOption.setInterval(1000 * 10);//设置定位间隔为10秒
    }

    private void startLocation() {
        // A new client is made on every call and stored in mLocationClient, which the later
        // callbacks act on.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        setupLocationOption(option);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        /**
         * 纬度：latitude
         * 经度：longitude
         */
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            double latitude = aMapLocation.getLatitude();//获取纬度
            double longitude = aMapLocation.getLongitude();//获取经度

            String uid = mPrefsHelper.getPrefs().getString("uid", "");
            if (!TextUtils.isEmpty(uid)) {
                // Coordinates are stored as decimal strings, so a latitude of 31.23 becomes
                // "31.23".
                LatLng latLng = new LatLng(String.valueOf(latitude), String.valueOf(longitude));
                mUserDao.updateUserLocation(uid, latLng);
                if (mLocationClient != null) {
                    // Updates stop after the first fix saved for a logged-in user; with no uid
                    // they keep running until onStop.
                    mLocationClient.stopLocation();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLocationClient != null) {
            // Stops updates while the activity is not visible; the client itself is only released
            // in onDestroy.
            mLocationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }
}
