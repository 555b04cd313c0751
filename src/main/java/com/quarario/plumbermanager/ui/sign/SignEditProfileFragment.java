/*
 * Collects a user's name, job, optional invite code and service area, checks with the server that
 * the area is served, then sends the profile. updateUI reads the uid argument, tracks the checked
 * job button and fills the province wheel from the area Realm. Picking a province refills the city
 * wheel, which in turn refills the area wheel, and the OK button turns the chosen area into
 * mAreaId and the address text. The confirm button validates the inputs and calls checkAreaExists,
 * then calls register only on state 200. mRealm, mAreaId, currentCity and currentArea are shared
 * between these steps.
 */
package com.quarario.plumbermanager.ui.sign;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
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
import com.quarario.plumbermanager.ui.BaseFragment;
import com.quarario.plumbermanager.ui.widget.wheelview.core.BaseWheelPicker;
import com.quarario.plumbermanager.ui.widget.wheelview.view.WheelCurvedPicker;
import com.quarario.plumbermanager.util.RxUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class SignEditProfileFragment extends BaseFragment {

    @BindView(R.id.sign_et_address) EditText mSelectArea;
    @BindView(R.id.sign_rdg_select_job) RadioGroup mSelectJobBtns;
    @BindView(R.id.root_view) View mRootLayout;
    @BindView(R.id.sign_et_name) EditText nameInput;
    @BindView(R.id.sign_et_invite_code) EditText mInviteCodeInput;

    @BindView(R.id.progress_bar) ProgressBar mProgressBar;

    @BindView(R.id.sign_tv_audit_detail) TextView mAuditDetailView;

    private static final String UID = "uid";
    private String uid;
    private int selectJob;
    private Realm mRealm;
    private BottomSheetBehavior mSheetBehavior;
    @BindView(R.id.area_picker_province) WheelCurvedPicker provincePicker;
    @BindView(R.id.area_picker_city) WheelCurvedPicker cityPicker;
    @BindView(R.id.area_picker_area) WheelCurvedPicker areaPicker;
    private String currentArea;
    /** City whose areas fill the area wheel, so currentArea is looked up within it. */
    private String currentCity;
    private int mAreaId;
    @BindView(R.id.area_picker_container) LinearLayout areaPickerContainer;

    /**
     * The uid travels in the arguments bundle under the UID key, and updateUI reads it back with
     * the same key.
     */
    public static SignEditProfileFragment newInstance(String uid) {
        Bundle args = new Bundle();
        args.putString(UID, uid);
        SignEditProfileFragment fragment = new SignEditProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_sign_edit_profile;
    }

    /**
     * Sets mSheetBehavior and mRealm, which onClick(View) and the wheel listeners both use, so
     * those handlers depend on this having run first.
     */
    @Override
    protected void updateUI() {
        // Sets the paint's flags to the underline flag so the audit-detail text is drawn
        // underlined.
        mAuditDetailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        uid = getArguments().getString(UID);
        // Maps the checked button to 0, 1 or 2. Any other id, including -1 when the group is
        // cleared, falls back to 0, the same value as the plumber button.
        mSelectJobBtns.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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
                    default:
                        selectJob = 0;
                        break;
                }
            }
        });
        // The picker container acts as a bottom sheet, and its state decides whether a tap on the
        // address field opens or closes it.
        mSheetBehavior = BottomSheetBehavior.from(areaPickerContainer);
        mRealm = new RealmController(context).getAreaRealm();
        // Only the province wheel is filled here. The city and area wheels get their data through
        // wheelPickerListener.
        updateProvince(mRealm);
    }

    /**
     * Runs for the confirm button. When checkInputs fails, nothing is sent and the field errors it
     * set are shown instead.
     */
    @OnClick(R.id.btn_confirm)
    public void onClick() {
        boolean isPassed = checkInputs();
        if (isPassed) {
            mProgressBar.setVisibility(View.VISIBLE);

            // check area exists or not.
            ModifyAddress address = new ModifyAddress();
            // mAreaId is non-zero only after the OK button resolved an area, and checkInputs has
            // already required that.
            address.setAreaid(String.valueOf(mAreaId));
            // The area check must succeed before register() runs. A non-200 state or a failed
            // request stops the flow and hides the progress bar.
            mSubscription = mRemoteService.checkAreaExists(address)
                    .compose(RxUtils.<ApiResponse>applySchedulers())
                    .subscribe(new Action1<ApiResponse>() {
                        @Override
                        public void call(ApiResponse response) {
                            if (response.getState() == 200) { // exists.
                                // The progress bar stays visible here; register hides it when its
                                // own request ends.
                                register();
                            } else {
                                mProgressBar.setVisibility(View.INVISIBLE);
                                Snackbar.make(mRootLayout, "当前区域未开通服务中心，如有疑问请联系客服!", Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mProgressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(getActivity(), R.string.error_hint2, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Register to server.
     */
    private void register() {
        // The job is sent as selectJob + 1: for example, the cleaner button gives selectJob 1,
        // which is sent as "2", so the server sees 1 to 3. An empty invite code is sent as an
        // empty string.
        String name = nameInput.getText().toString().trim();
        String inviteCode;
        inviteCode = TextUtils.isEmpty(mInviteCodeInput.getText()) ? "" : mInviteCodeInput.getText().toString().trim();
        EditProfile editProfile = new EditProfile(name, uid, String.valueOf(selectJob + 1), inviteCode, String.valueOf(mAreaId));
        mSubscription = mRemoteService.signProfile(editProfile)
                .compose(RxUtils.<ApiResponse<ProfileState>>applySchedulers())
                .subscribe(new Subscriber<ApiResponse<ProfileState>>() {
                    @Override
                    public void onCompleted() {
                        // The bar is hidden on completion or error rather than in onNext, so it
                        // stays up until the response has been handled.
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.error_hint2, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ApiResponse<ProfileState> profileStateResponse) {
                        // Feedback appears only for state 200 with audit state "1". Any other
                        // state or audit value ends with the bar hidden and no message.
                        if (profileStateResponse.getState() == 200) {
                            String auditstate = profileStateResponse.getData().getAuditstate();

                            if ("1".equals(auditstate)) {
                                // The snackbar stays until its OK action is pressed, and that
                                // action finishes the host activity.
                                Snackbar.make(mRootLayout,
                                        R.string.sign_audit_hint, Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getActivity().finish();
                                    }
                                }).show();
                            }
                        }
                    }
                });
    }

    /**
     * Check all input contents are valid or not.
     *
     * @return true, valid.
     */
    private boolean checkInputs() {
        // Every check runs even after one fails, so the name error and the area error can show at
        // the same time.
        boolean isPassed = true;
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            nameInput.setError("姓名不能为空!");
            isPassed = false;
        } else if (name.length() > 5 || name.length() < 2) {
            nameInput.setError("请输入正确姓名!");
            isPassed = false;
        }
        // Zero means no area has yet been confirmed with the picker's OK button.
        if (mAreaId == 0) {
            mSelectArea.setError("请选择所在区域!");
            isPassed = false;
        }
        return isPassed;
    }

    @OnClick({R.id.area_picker_cancel, R.id.area_picker_ok, R.id.sign_et_address, R.id.sign_tv_audit_detail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.area_picker_ok:
                // The sheet is collapsed only when it is fully expanded; in any other state the OK
                // tap leaves it as it is.
                if (mSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

                // set text
                if (!TextUtils.isEmpty(currentArea)) {
                    AreaSearchHelper searchHelper = AreaSearchHelper.getInstance(context);
                    // The id is found by the area name within the city of the area wheel. The
                    // province and city are then derived from that id.
                    mAreaId = mRealm.where(AreaTable.class).equalTo("city", currentCity)
                            .equalTo("area", currentArea).findAll().get(0).getId();
                    String province = searchHelper.getProvince(mAreaId);
                    String city = searchHelper.getCity(mAreaId);
                    // The text is province, city and area joined by hyphens, and it is also saved
                    // under the "area_modify" preference key.
                    String areaText = province + "-" + city + "-" + currentArea;
                    mSelectArea.setText(areaText);
                    mPrefsHelper.getPrefs()
                            .edit()
                            .putString("area_modify", areaText)
                            .apply();
                }
                break;
            case R.id.area_picker_cancel:
                if (mSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

                break;
            case R.id.sign_et_address:
                // Each time the sheet opens, the wheel listeners are attached again. Selection
                // changes reach updateCity and updateArea only once this has happened.
                if (mSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    mSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    addUIListeners();
                } else {
                    mSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;
            case R.id.sign_tv_audit_detail:
                startActivity(new Intent(context, LoginAuditingActivity.class));
                break;
        }
    }

    private void addUIListeners() {
        provincePicker.setOnWheelChangeListener(wheelPickerListener);
        cityPicker.setOnWheelChangeListener(wheelPickerListener);
        areaPicker.setOnWheelChangeListener(wheelPickerListener);
    }

    /**
     * One listener serves all three wheels and tells them apart by view id. A province change
     * reloads the cities, a city change reloads the areas, and an area change only records
     * currentArea.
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

    /**
     * Update province list.
     * @param realm Realm
     */
    private void updateProvince(Realm realm) {
        // asObservable emits the current results and emits again when the table changes. Each
        // emission is mapped to a list of province names, which is handed to the province wheel on
        // the main thread.
        realm.where(ProvinceTable.class)
                .findAll()
                .asObservable()
                .flatMap(new Func1<RealmResults<ProvinceTable>, Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> call(RealmResults<ProvinceTable> provinceTables) {
                        return Observable.from(provinceTables)
                                .map(new Func1<ProvinceTable, String>() {
                                    @Override
                                    public String call(ProvinceTable table) {
                                        return table.getProvince();
                                    }
                                }).toList();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> strings) {
                        provincePicker.setData(strings);
                    }
                });
    }

    /**
     * Update city list.
     * @param province Province
     * @param realm Realm
     */
    private void updateCity(String province, Realm realm) {
        // contains matches any row whose province field includes the given name as a substring,
        // not only an exact match.
        realm.where(ProvinceCityTable.class)
                .contains("province", province)
                .findAll()
                .asObservable()
                .flatMap(new Func1<RealmResults<ProvinceCityTable>, Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> call(RealmResults<ProvinceCityTable> cityTables) {
                        return Observable.from(cityTables).map(new Func1<ProvinceCityTable, String>() {
                            @Override
                            public String call(ProvinceCityTable table) {
                                return table.getCity();
                            }
                        }).toList();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> strings) {
                        cityPicker.setData(strings);
                    }
                });
    }

    /**
     * Update area list.
     * @param city City
     * @param realm Realm
     */
    private void updateArea(String city, Realm realm) {
        // Areas are matched by exact city name, unlike the substring match used for cities.
        realm.where(AreaTable.class)
                .equalTo("city", city)
                .findAll()
                .asObservable()
                .flatMap(new Func1<RealmResults<AreaTable>, Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> call(RealmResults<AreaTable> areaTables) {
                        return Observable.from(areaTables).map(new Func1<AreaTable, String>() {
                            @Override
                            public String call(AreaTable table) {
                                return table.getArea();
                            }
                        }).toList();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> strings) {
                        // currentCity is set only when the area list arrives on the main thread,
                        // not when updateArea is called, so it changes together with the data in
                        // the area wheel.
                        currentCity = city;
                        areaPicker.setData(strings);
                    }
                });
    }
}
