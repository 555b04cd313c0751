/*
 * Collects a worker's name, optional invite code, job type and service area, checks them, asks the
 * remote service whether the chosen area is served, and only then submits the profile. The area
 * comes from three chained wheel pickers in a bottom sheet. Choosing a province reloads the city
 * wheel from the local Realm database, and choosing a city reloads the area wheel, so each level
 * follows the one above it. Pressing OK turns the chosen area name into the id of that area in the
 * chosen city and shows the full province-city-area path. That id, held in mAreaId, is what
 * validation and both network calls rely on.
 */
package com.quarario.plumbermanager.ui.sign;

import android.graphics.Paint;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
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
import com.quarario.plumbermanager.model.post.sign.EditProfile;
import com.quarario.plumbermanager.model.response.sign.ProfileState;
import com.quarario.plumbermanager.ui.BaseActivity;
import com.quarario.plumbermanager.ui.widget.wheelview.core.BaseWheelPicker;
import com.quarario.plumbermanager.ui.widget.wheelview.view.WheelCurvedPicker;
import com.quarario.plumbermanager.util.RxUtils;

import io.realm.Realm;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class EditProfileActivity extends BaseActivity {
    /**
     * Intent extra key; its string value becomes uid and is sent with the profile.
     */
    public static final String UID = "uid";

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.sign_et_invite_code)
    TextInputEditText mInviteCodeInput;
    @BindView(R.id.area_picker_container)
    LinearLayout mPickerContainer;
    @BindView(R.id.sign_rdg_select_job)
    RadioGroup mSelectJobBtns;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.sign_et_name)
    EditText nameInput;
    @BindView(R.id.sign_et_address)
    EditText mSelectArea;
    @BindView(R.id.root_view)
    View mRootLayout;
    @BindView(R.id.area_picker_area)
    WheelCurvedPicker mAreaPicker;
    @BindView(R.id.area_picker_city)
    WheelCurvedPicker mCityPicker;
    @BindView(R.id.area_picker_province)
    WheelCurvedPicker mProvincePicker;
    @BindView(R.id.sign_tv_audit_detail)
    TextView mAuditDetailView;

    /**
     * Wraps the picker container; the address field and the OK and cancel buttons switch it
     * between collapsed and expanded.
     */
    private BottomSheetBehavior mSheetBehavior;
    /**
     * Realm holding the area tables. It is opened in updateUI and queried by all three update
     * methods.
     */
    private Realm mRealm;
    private String uid;
    /**
     * Name of the area under the area wheel. It stays empty until that wheel reports a selection
     * or new data, and while it is empty OK does not change mAreaId.
     */
    private String currentArea;
    /**
     * City whose areas fill the area wheel, so currentArea is looked up within it.
     */
    private String currentCity;
    /**
     * Id resolved from currentCity and currentArea when OK is pressed. It stays 0 until then, and
     * checkInputs treats 0 as no area chosen.
     */
    private int mAreaId;
    /**
     * Zero-based job index from the radio group. sendProfile adds one before sending, so plumber
     * is sent as "1".
     */
    private int selectJob;

    /**
     * One listener shared by all three wheels and told apart by view id, forming the cascade
     * province to city to area.
     */
    private BaseWheelPicker.SimpleWheelChangeListener wheelPickerListener = new BaseWheelPicker.SimpleWheelChangeListener() {
        @Override
        public void onWheelSelected(BaseWheelPicker wheelPicker, int position, String data) {
            switch (wheelPicker.getId()) {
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
            super.onWheelSelected(wheelPicker, position, data);
        }

        @Override
        public void onWheelDataSetChanged(BaseWheelPicker wheelPicker, List<String> data) {
            switch (wheelPicker.getId()) {
                case R.id.area_picker_province:
                    updateCity(data.get(0), mRealm);
                    break;
                case R.id.area_picker_city:
                    updateArea(data.get(0), mRealm);
                    break;
                case R.id.area_picker_area:
                    currentArea = data.get(0);
                    break;
            }
            super.onWheelDataSetChanged(wheelPicker, data);
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_sign_edit_profile;
    }

    @Override
    protected void updateUI() {
        setupActionbar();
        uid = getIntent().getStringExtra(UID);
        mSelectJobBtns.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.sign_rdb_job_plumber:
                    selectJob = 0;
                    break;
                case R.id.sign_rdb_job_cleaner:
                    selectJob = 1;
                    break;
                case R.id.sign_rdb_job_other:
                    selectJob = 2;
                    break;
                // Any other checked id falls back to plumber.
                default:
                    selectJob = 0;
                    break;
            }
        });
        mSheetBehavior = BottomSheetBehavior.from(mPickerContainer);
        mRealm = new RealmController(context).getAreaRealm();
        updateProvince(mRealm);

    }

    private void setupActionbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.edit_profile_title);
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

    /**
     * Handles the three bottom-sheet controls; cancel and OK both close the sheet if it is
     * expanded.
     */
    @OnClick({R.id.area_picker_cancel, R.id.area_picker_ok, R.id.sign_et_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.area_picker_cancel:
                if (mSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;
            case R.id.area_picker_ok:
                if (mSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                // The province and city are looked up from the resolved id rather than read from
                // the wheels, so the text shown matches the id sent later. If no area has been
                // reported yet, mAreaId keeps its previous value.
                if (!TextUtils.isEmpty(currentArea)) {

                    AreaSearchHelper searchHelper = AreaSearchHelper.getInstance(context);
                    mAreaId = mRealm.where(AreaTable.class).equalTo("city", currentCity)
                            .equalTo("area", currentArea).findAll().get(0).getId();
                    String province = searchHelper.getProvince(mAreaId);
                    String city = searchHelper.getCity(mAreaId);
                    String area = province + "-" + city + "-" + currentArea;
                    mSelectArea.setText(area);
                }
                break;
            case R.id.sign_et_address:
                if (mSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    mSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    // The wheels get their listener only here, so currentArea stays empty until
                    // the sheet has been opened at least once.
                    addUIListeners();
                } else {
                    mSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;
        }
    }

    @OnClick(R.id.btn_confirm)
    public void onClick() {
        boolean isPassed = checkInputs();
        if (isPassed) {
            mProgressBar.setVisibility(View.VISIBLE);
            ModifyAddress address = new ModifyAddress();
            address.setAreaid(String.valueOf(mAreaId));
            // Kept in mSubscription for the base activity. The area id is sent as a string.
            mSubscription = mRemoteService.checkAreaExists(address)
                    .compose(RxUtils.applySchedulers())
                    .subscribe(response -> {
                        if (response.getState() == 200) {
                            sendProfile();
                        } else {
                            mProgressBar.setVisibility(View.GONE);
                            Snackbar.make(mRootLayout, "当前区域未开通服务中心，如有疑问请联系客服!", Snackbar.LENGTH_LONG).show();
                        }
                    }, throwable -> {
                        mProgressBar.setVisibility(View.GONE);
                        Toast.makeText(context, R.string.error_hint2, Toast.LENGTH_SHORT).show();
                    });
        } else {
            Snackbar.make(mRootLayout, "信息输入有误,请检查后重新输入!", Snackbar.LENGTH_LONG).show();
        }
    }

    private void sendProfile() {
        mAuditDetailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        String name = nameInput.getText().toString().trim();
        // An empty invite code is sent as an empty string rather than left out.
        String inviteCode = TextUtils.isEmpty(mInviteCodeInput.getText()) ? "" :
                mInviteCodeInput.getText().toString().trim();
        // Job is sent one-based: index 2 (other) becomes "3".
        EditProfile editProfile = new EditProfile(name, uid, String.valueOf(selectJob + 1), inviteCode, String.valueOf(mAreaId));
        mSubscription = mRemoteService.signProfile(editProfile)
                .compose(RxUtils.applySchedulers())
                .subscribe(new Subscriber<ApiResponse<ProfileState>>() {
                    @Override
                    public void onCompleted() {
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressBar.setVisibility(View.GONE);
                        Toast.makeText(EditProfileActivity.this, R.string.error_hint2, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ApiResponse<ProfileState> profileStateResponse) {
                        // Only audit state "1" gives feedback: an indefinite snackbar whose OK
                        // action closes the screen. Any other state or response code leaves the
                        // user on the form.
                        if (profileStateResponse.getState() == 200) {
                            String auditState = profileStateResponse.getData().getAuditstate();
                            if ("1".equals(auditState)) {
                                Snackbar.make(mRootLayout, R.string.sign_audit_hint, Snackbar.LENGTH_INDEFINITE)
                                        .setAction("OK", v -> EditProfileActivity.this.finish())
                                        .show();
                            }
                        }
                    }
                });
    }

    /**
     * Checks every field instead of stopping at the first failure, so all errors show at once. The
     * trimmed name must be 2 to 5 characters: a two-character name passes, a six-character one
     * fails.
     */
    private boolean checkInputs() {
        boolean isPassed = true;
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            nameInput.setError("姓名不能为空!");
            isPassed = false;
        } else if (name.length() > 5 || name.length() < 2) {
            nameInput.setError("请输入正确姓名!");
            isPassed = false;
        }
        // mAreaId changes only when OK is pressed with an area selected, so an area must be picked
        // through the sheet to pass.
        if (mAreaId == 0) {
            mSelectArea.setError("请选择所在区域!");
            isPassed = false;
        }
        return isPassed;
    }

    private void addUIListeners() {
        mProvincePicker.setOnWheelChangeListener(wheelPickerListener);
        mCityPicker.setOnWheelChangeListener(wheelPickerListener);
        mAreaPicker.setOnWheelChangeListener(wheelPickerListener);
    }

    /**
     * Maps the query results to a list of province names and delivers it on the main thread, since
     * the wheel is a view.
     */
    private void updateProvince(Realm realm) {
        realm.where(ProvinceTable.class).findAll().asObservable()
                .flatMap(tables -> Observable.from(tables)
                        .map(provinceTable -> provinceTable.getProvince()).toList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(strings -> mProvincePicker.setData(strings));
    }

    /**
     * Matches rows whose province contains the given name, not only exact matches, unlike
     * updateArea, which uses equalTo.
     */
    private void updateCity(String province, Realm realm) {
        realm.where(ProvinceCityTable.class).contains("province", province).findAll().asObservable()
                .flatMap(tables -> Observable.from(tables)
                        .map(provinceCityTable -> provinceCityTable.getCity()).toList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(strings -> mCityPicker.setData(strings));
    }

    /**
     * Exact match on city. The resulting names fill the area wheel, whose first entry becomes
     * currentArea through the listener.
     */
    private void updateArea(String city, Realm realm) {
        realm.where(AreaTable.class).equalTo("city", city).findAll().asObservable()
                .flatMap(tables -> Observable.from(tables)
                        .map(areaTable -> areaTable.getArea()).toList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(strings -> {
                    currentCity = city;
                    mAreaPicker.setData(strings);
                });
    }
}
