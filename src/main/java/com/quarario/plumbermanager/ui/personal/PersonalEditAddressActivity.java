/*
 * Lets the user choose a province, city and area from a local Realm area database with three
 * linked wheel pickers in a bottom sheet, then fetch a detailed address from SearchAddressActivity
 * and submit it through the remote service. The wheels cascade: a province choice reloads the city
 * wheel, a city choice reloads the area wheel, and the area wheel sets currentArea. Pressing OK
 * turns currentArea into an area id through AreaSearchHelper and shows the full name. The detail
 * screen returns a ModifyAddress, which gets that id and the user id attached. A successful update
 * saves the chosen strings to preferences, which getLocationData reads to prefill the screen next
 * time, and the activity finishes with RESULT_OK.
 */
package com.quarario.plumbermanager.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.data.realm.AreaSearchHelper;
import com.quarario.plumbermanager.data.realm.AreaTable;
import com.quarario.plumbermanager.data.realm.ProvinceCityTable;
import com.quarario.plumbermanager.data.realm.ProvinceTable;
import com.quarario.plumbermanager.data.realm.RealmController;
import com.quarario.plumbermanager.model.ApiResponse;
import com.quarario.plumbermanager.model.post.address.ModifyAddress;
import com.quarario.plumbermanager.model.response.User;
import com.quarario.plumbermanager.ui.BaseActivity;
import com.quarario.plumbermanager.ui.widget.wheelview.core.BaseWheelPicker;
import com.quarario.plumbermanager.ui.widget.wheelview.view.WheelCurvedPicker;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PersonalEditAddressActivity extends BaseActivity{

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.root_layout)
    CoordinatorLayout mRootLayout;
    @BindView(R.id.personal_edit_address_tv_select_address)
    TextView selectAddressView;
    @BindView(R.id.personal_edit_address_et_edit_address_detail)
    EditText addressDetailInput;

    @BindView(R.id.area_picker_province)
    WheelCurvedPicker provincePicker;
    @BindView(R.id.area_picker_city)
    WheelCurvedPicker cityPicker;
    @BindView(R.id.area_picker_area)
    WheelCurvedPicker areaPicker;
    @BindView(R.id.area_picker_container)
    LinearLayout areaPickerContainer;

    /**
     * Request code used when SearchAddressActivity is started for a detailed address.
     */
    private static final int REQUEST_ADDRESS_CODE = 255;
    /**
     * Wraps areaPickerContainer as a bottom sheet. Its collapsed or expanded state decides whether
     * a tap on the address view opens or closes the pickers.
     */
    private BottomSheetBehavior mSheetBehavior;

    /**
     * Specific address taken from the ModifyAddress returned by the search screen. Confirm refuses
     * to submit while it is empty.
     */
    private String detailAddress;
    /**
     * Extra key under which onActivityResult reads the ModifyAddress parcelable.
     */
    public static final String MODIFY_ADDRESS = "modify_address";
    private ModifyAddress mModifyAddress;
    /**
     * Area name last selected in the area wheel, or restored from the "modify_area" preference. It
     * gates the detail-address and confirm clicks and is sent to SearchAddressActivity as
     * EXTRA_TEXT.
     */
    private String currentArea;
    /**
     * Area id resolved from currentArea, by the OK button or when getLocationData restores it.
     * onActivityResult copies it into the ModifyAddress.
     */
    private int mAreaId;
    /**
     * Area database opened in updateUI. The wheel listener and the three update methods all query
     * it.
     */
    private Realm mRealm;
    /**
     * Display string built on OK from the province, city and area names. After a successful update
     * it is saved as "area_modify".
     */
    private String address;
    /**
     * Becomes true once a ModifyAddress comes back. From then on, taps on the detail field no
     * longer open the search screen.
     */
    private boolean mIsAddDetailAddress;

    @Override
    protected int getContentView() {
        return R.layout.activity_personal_edit_address;
    }

    @Override
    protected void updateUI() {
        setupActionBar();
        // The sheet behaviour must exist before any click handler reads its state.
        mSheetBehavior = BottomSheetBehavior.from(areaPickerContainer);
        // Realm is opened before updateProvince, which queries it on the next line.
        mRealm = new RealmController(context).getAreaRealm();
        // Fills the province wheel. The cascade to the city and area wheels goes through
        // wheelPickerListener, which is attached only when the sheet is expanded.
        updateProvince(mRealm);
        getLocationData();
    }

    /**
     * 查询用户地址
     */
    private void getLocationData() {
        // These keys are written by updateAddress after a successful save: "modify_address" holds
        // the detail text, "area_modify" the display address and "modify_area" the raw area name.
        // The empty default means nothing was saved, and the views then keep their layout
        // defaults.
        String addressM = mPrefsHelper.getPrefs().getString("modify_address","");
        String areaM = mPrefsHelper.getPrefs().getString("area_modify","");
        if (!TextUtils.isEmpty(areaM)) {
            selectAddressView.setText(areaM);
            // Restoring currentArea lets the detail field be used without reopening the pickers.
            currentArea = mPrefsHelper.getPrefs().getString("modify_area","");
            mAreaId = AreaSearchHelper.getInstance(context).getAreaId(currentArea);
        }
        if (!TextUtils.isEmpty(addressM)){
            // The previous detail is shown only as a hint, so the input text itself stays empty.
            addressDetailInput.setHint(addressM);
        }

    }

    private void setupActionBar() {
        setSupportActionBar(mToolbar);
        // 为toolbar添加返回箭头按钮
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.personal_center_select_address);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                //点击了ToolBar上的返回箭头按钮
                onBackPressed();
                break;
            default:
                break;
        }
        // After onBackPressed the item is still passed to the superclass for every id.
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.personal_edit_address_tv_select_address, R.id.personal_edit_address_tv_confirm_address,R.id.
            personal_edit_address_et_edit_address_detail,R.id.area_picker_ok,R.id.area_picker_cancel})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.personal_edit_address_tv_select_address:
                if (mSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    mSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    // The same listener object is attached again on every expand, so the three
                    // wheels always share one handler.
                    addUIListeners();
                } else {
                    mSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;
            case R.id.personal_edit_address_et_edit_address_detail:
                if (TextUtils.isEmpty(currentArea)) {
                    Snackbar.make(mRootLayout,"请先选择地址!",Snackbar.LENGTH_LONG).show();
                    break;
                }
                // Until a detail address has been returned, a tap here opens the search screen
                // instead of editing text.
                if (!mIsAddDetailAddress){
                    startActivityForResult(new Intent(context,SearchAddressActivity.class).putExtra(Intent.EXTRA_TEXT, currentArea),REQUEST_ADDRESS_CODE);
                }
                break;
            case R.id.personal_edit_address_tv_confirm_address:
                // detailAddress is set only in onActivityResult, so a detail restored from
                // preferences as a hint does not satisfy this check.
                if (TextUtils.isEmpty(currentArea)||TextUtils.isEmpty(detailAddress)){
                    Snackbar.make(mRootLayout,"请完善地址信息!",Snackbar.LENGTH_LONG).show();
                    break;
                }
                if (mModifyAddress == null) {
                    Snackbar.make(mRootLayout, "请完善详细地址信息", Snackbar.LENGTH_LONG).show();
                }else{
                    // Submits directly, without the confirmation dialog that updateUserAddress
                    // shows.
                    updateAddress(mModifyAddress);
                }
                break;
            case R.id.area_picker_cancel:
                if (mSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;
            case R.id.area_picker_ok:
                if (mSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                // With no area selected, OK only closes the sheet.
                if (!TextUtils.isEmpty(currentArea)) {

                    System.out.println("打印下currentArea:"+currentArea);
                    AreaSearchHelper searchHelper = AreaSearchHelper.getInstance(context);
                    // The id is looked up by area name, then saved as a string under "areaid" for
                    // later screens.
                    mAreaId = searchHelper.getAreaId(currentArea);
                    mPrefsHelper.getPrefs().edit().putString("areaid",""+mAreaId).apply();

                    Log.d("EditAddress", "area id:" + mAreaId);
                    Snackbar.make(mRootLayout,"地址保存成功!",Snackbar.LENGTH_LONG).show();

                    String province = searchHelper.getProvince(mAreaId);
                    String city = searchHelper.getCity(mAreaId);
                    String area = searchHelper.getArea(mAreaId);
                    // For province "P", city "C" and area "A" this gives "P CA", with no space
                    // between city and area.
                    address = province+" "+city+area;
                    Log.d("EditAddress", "address:" + address);

                    if (!TextUtils.isEmpty(address)) {
                        selectAddressView.setText(address);
                    }
                }
                break;
        }
    }

    /**
     * 修改服务地址
     */
    private void updateUserAddress() {
        if (mModifyAddress == null) {
            Snackbar.make(mRootLayout,"请完善详细地址信息",Snackbar.LENGTH_LONG).show();
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setMessage("你确定要修改服务地址?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            updateAddress(mModifyAddress);
                        }
                    })
                    .setNegativeButton("取消",null)
                    .setCancelable(true);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * 修改地址
     */
    private void updateAddress(ModifyAddress modifyAddress) {
        showProgress(R.string.loading);
        // The detail field is editable once the search filled it, so the server gets the text it
        // shows; an emptied field sends the searched detail, and leaves "modify_address" as it was.
        String detail = addressDetailInput.getText().toString().trim();
        if (!TextUtils.isEmpty(detail)) {
            modifyAddress.setSpecificaddress(detail);
        }
        System.out.println("打印下：" +modifyAddress);
        mSubscription = mRemoteService.updateAddress(modifyAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiResponse<List<User>>>() {
                    @Override
                    public void call(ApiResponse<List<User>> listApiResponse) {
                        hideProgress();
                        if (listApiResponse.getState()==200) {
                            List<User> data = listApiResponse.getData();
                            User user = data.get(0);
                            mUserDao.updateUserLocation(user);
                            // Address is the typed detail text, kept apart from the field address,
                            // which holds the display area string.
                            String Address = addressDetailInput.getText().toString().trim();
                            if (!TextUtils.isEmpty(address)) {
                                mPrefsHelper.getPrefs().edit().putString("area_modify",address).apply();
                            }
                            // currentArea is saved unconditionally so getLocationData can restore
                            // it with the display text.
                            mPrefsHelper.getPrefs().edit().putString("modify_area",currentArea).apply();
                            if (!TextUtils.isEmpty(Address)) {
                                mPrefsHelper.getPrefs().edit().putString("modify_address",Address).apply();
                            }
                            mPrefsHelper.getPrefs().edit().putBoolean("updated_address",true).apply();

                            // The caller receives the server's specific address under
                            // "extra_address_data".
                            Intent intent = new Intent().putExtra("extra_address_data", user.getSpecificaddress());
                            setResult(RESULT_OK, intent);

                            finish();

                            // Uses the application context because the activity has just been
                            // finished.
                            Toast.makeText(getApplication(), "地址修改成功！", Toast.LENGTH_SHORT).show();
                        }else{
                            Snackbar.make(mRootLayout,"修改失败，请检查地址信息是否正确！",Snackbar.LENGTH_LONG).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideProgress();
                        Toast.makeText(context, "修改失败，请检查网络连接!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or a missing intent leaves the earlier state unchanged.
        if (resultCode == RESULT_OK && null != data) {
            mModifyAddress = data.getParcelableExtra(MODIFY_ADDRESS);
            if (mModifyAddress != null) {
                mIsAddDetailAddress = true;
                // Makes the field editable by touch once a detail address exists.
                addressDetailInput.setFocusableInTouchMode(true);
                detailAddress = mModifyAddress.getSpecificaddress();
                addressDetailInput.setText(detailAddress);
                // Attaches the resolved area id and the stored "uid", so the object is
                // ready for updateAddress.
                mModifyAddress.setAreaid(String.valueOf(mAreaId));
                mModifyAddress.setPersonageid(mPrefsHelper.getPrefs().getString("uid", ""));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void addUIListeners() {
        provincePicker.setOnWheelChangeListener(wheelPickerListener);
        cityPicker.setOnWheelChangeListener(wheelPickerListener);
        areaPicker.setOnWheelChangeListener(wheelPickerListener);
    }

    /**
     * Drives the cascade: a province change reloads cities, and a city change reloads areas. An
     * area change records currentArea, which OK later resolves to an id.
     */
    private BaseWheelPicker.SimpleWheelChangeListener wheelPickerListener = new BaseWheelPicker.SimpleWheelChangeListener() {
        @Override
        public void onWheelSelected(BaseWheelPicker picker, int position, String data) {
            switch (picker.getId()) {
                case R.id.area_picker_province:
                    updateCity(data, mRealm);
                    break;
                case R.id.area_picker_city:
                    updateArea(data, mRealm);
                    break;
                case R.id.area_picker_area:
                    currentArea = data;
                    break;
            }
            super.onWheelSelected(picker, position, data);
        }

        @Override
        public void onWheelDataSetChanged(BaseWheelPicker picker, List<String> data) {
            switch (picker.getId()) {
                case R.id.area_picker_province:
                    // The first entry of a newly loaded list is treated as the selection. A new
                    // province list therefore loads the cities of its first province, and those
                    // load the areas of their first city.
                    updateCity(data.get(0), mRealm);
                    break;
                case R.id.area_picker_city:
                    updateArea(data.get(0), mRealm);
                    break;
                case R.id.area_picker_area:
                    // 选中第一项; a city with no areas leaves no area selected
                    currentArea = data.isEmpty() ? null : data.get(0);
                    break;
            }
            super.onWheelDataSetChanged(picker, data);
        }


    };

    /**
     * Reads every ProvinceTable row, collects the province names in result order and hands the
     * list to the province wheel on the main thread.
     */
    private void updateProvince(Realm realm) {
            RealmResults<ProvinceTable> provinceRealmResults = realm.where(ProvinceTable.class).findAll();
            provinceRealmResults.asObservable().flatMap(new Func1<RealmResults<ProvinceTable>, Observable<List<String>>>() {
                @Override
                public Observable<List<String>> call(RealmResults<ProvinceTable> provinceTables) {
                    List<String> list = new ArrayList<>();
                    for (ProvinceTable provinceTable : provinceTables) {
                        String province = provinceTable.getProvince();
                        list.add(province);
                    }
                    return Observable.just(list);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<String>>() {
                @Override
                public void call(List<String> strings) {
                    provincePicker.setData(strings);
                }
            });
    }

    private void updateCity(String province,Realm realm) {
        // Cities match when their province field contains the given name, a substring match.
        // updateArea matches the city name exactly.
        RealmResults<ProvinceCityTable> provinceCityRealmResults = realm.where(ProvinceCityTable.class).contains("province", province).findAll();
        provinceCityRealmResults.asObservable().flatMap(new Func1<RealmResults<ProvinceCityTable>, Observable<List<String>>>() {
            @Override
            public Observable<List<String>> call(RealmResults<ProvinceCityTable> provinceCityTables) {
                List<String> list = new ArrayList<>();
                for (ProvinceCityTable provinceCityTable : provinceCityTables) {
                    String city = provinceCityTable.getCity();
                    list.add(city);
                }
                return Observable.just(list);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> strings) {
                cityPicker.setData(strings);
            }
        });
    }

    private void updateArea(String city, Realm realm) {
        // Areas are matched on an exact city name, the string the city wheel reported.
        RealmResults<AreaTable> areaRealmResults = realm.where(AreaTable.class).equalTo("city", city).findAll();
        areaRealmResults.asObservable().flatMap(new Func1<RealmResults<AreaTable>, Observable<List<String>>>() {
            @Override
            public Observable<List<String>> call(RealmResults<AreaTable> areaTables) {
                List<String> list = new ArrayList<>();
                for (AreaTable areaTable : areaTables) {
                    String area = areaTable.getArea();
                    list.add(area);
                }
                return Observable.just(list);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> s) {
                areaPicker.setData(s);
            }
        });
    }

    /**
     * Same tag string used in the Log calls above.
     */
    public static final String TAG = "EditAddress";
}
