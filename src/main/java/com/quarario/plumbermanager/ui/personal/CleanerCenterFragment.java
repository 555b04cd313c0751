/*
 * Drives the cleaner's personal center page. On updateUI it loads the profile from the local DAO
 * using the stored uid, fetches the customer-service phone for the stored area id, and requests
 * the account balance. The balance is requested again on every start and resume. Taps open the
 * gallery, profile, address or account screens, or begin a call to customer service. A call first
 * checks the CALL_PHONE permission, keeps the number in contactPhone while a request is pending,
 * and asks for confirmation in a dialog before dialing.
 */
package com.quarario.plumbermanager.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.model.ApiResponse;
import com.quarario.plumbermanager.model.local.Profile;
import com.quarario.plumbermanager.model.post.CustomPhone;
import com.quarario.plumbermanager.model.post.address.Plumber;
import com.quarario.plumbermanager.model.response.AreaId;
import com.quarario.plumbermanager.model.response.payment.Amount;
import com.quarario.plumbermanager.ui.BaseSupportFragment;
import com.quarario.plumbermanager.ui.view.GalleryActivity;
import com.quarario.plumbermanager.util.PermissionManager;
import com.quarario.plumbermanager.util.RxUtils;

import rx.Single;
import rx.Subscriber;
import rx.Subscription;

public class CleanerCenterFragment extends BaseSupportFragment {

    /**
     * Tags the CALL_PHONE request so onRequestPermissionsResult can tell its own result apart.
     */
    private static final int REQUEST_PHONE_CALL_CODE = 255;

    @BindView(R.id.personal_center_riv_avatar)
    SimpleDraweeView mAvatarView;//头像设置
    @BindView(R.id.personal_center_tv_name)
    TextView mNameView;//姓名
    @BindView(R.id.personal_center_tv_phone_number)
    TextView mPhoneView;//手机号
    @BindView(R.id.personal_center_tv_account_balance)
    TextView mBalanceView;//账户余额
    @BindView(R.id.root_view)
    LinearLayout rootView;

    /**
     * Set by setupUserInfo and passed to GalleryActivity; it stays null if the profile has not
     * loaded yet.
     */
    private String avatarUrl;
    /**
     * Customer-service number from the server, possibly reformatted. It stays null when the
     * request fails or returns a non-200 state.
     */
    private String mPhone;
    private Subscription mPhoneSubscription;
    /**
     * Number waiting for a permission grant; only checkPhoneCallPermission sets it.
     */
    private String contactPhone;
    /**
     * Parsed balance, reset to 0.00 when the server reports a failure.
     */
    private double myAssets;

    @Override
    protected int getContentView() {
        return R.layout.fragment_pager_cleaner_personal;
    }

    @Override
    protected void updateUI() {
        String areaId = mPrefsHelper.getPrefs().getString("areaid", "");
        // With no stored area id no phone request is made, so contact taps use the fixed fallback
        // number.
        if (!TextUtils.isEmpty(areaId)) setCustomPhone(areaId);
        String userId = mPrefsHelper.getPrefs().getString("uid", "");
        if (!TextUtils.isEmpty(userId)) {
            // defer puts off the DAO lookup until subscription, so it runs on the schedulers
            // applied by RxUtils.applySchedulers. A null profile leaves the views unchanged.
            Single.defer(() -> Single.just(mUserDao.getProfileById(userId)))
                    .compose(RxUtils.applySchedulers())
                    .subscribe(profile -> {
                        if (profile != null) setupUserInfo(profile);
                    });
        }
        addMyBalance();
    }

    private void setCustomPhone(String areaId) {
        AreaId data = new AreaId(areaId);
        // Kept apart from mSubscription, which addMyBalance overwrites, so onDestroyView can
        // cancel it.
        mPhoneSubscription = mRemoteService.getCustomerPhone(data)
                .compose(RxUtils.applySchedulers())
                .subscribe(new Subscriber<ApiResponse<CustomPhone>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ApiResponse<CustomPhone> customPhoneApiResponse) {
                        if (customPhoneApiResponse.getState() == 200) {
                            mPhone = customPhoneApiResponse.getData().getPhone();
                            // Eleven-character numbers and numbers of three or fewer characters
                            // are left alone. Any other number gets a hyphen after its third
                            // character, for example "0201234567" (10 chars) becomes
                            // "020-1234567".
                            if (!TextUtils.isEmpty(mPhone) && mPhone.length() != 11 && mPhone.length() > 3) {
                                mPhone = mPhone.substring(0, 3) + "-"
                                        + mPhone.substring(3, mPhone.length());
                            }
                        }
                    }
                });
    }

    private void setupUserInfo(Profile profile) {
        avatarUrl = profile.getAvatar();
        mAvatarView.setImageURI(avatarUrl);
        mNameView.setText(profile.getName());
        mPhoneView.setText(profile.getPhone());
    }

    @OnClick({R.id.personal_center_riv_avatar, R.id.personal_center_tv_personal_profile_entry, R.id.personal_center_tv_select_address_entry, R.id.personal_center_tv_contact_service_entry,
            R.id.personal_center_tv_my_account_entry})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personal_center_riv_avatar:
                //图片查看
                startActivity(new Intent(context, GalleryActivity.class).putExtra("image_uri", avatarUrl));
                break;
            case R.id.personal_center_tv_personal_profile_entry:
                //个人档案
                startActivity(new Intent(context, PersonalEditProfileActivity.class));
                break;
            case R.id.personal_center_tv_select_address_entry:
                //选择地址
                startActivity(new Intent(context, PersonalEditAddressActivity.class));
                break;
            case R.id.personal_center_tv_contact_service_entry:
                //电话客服
                if (TextUtils.isEmpty(mPhone)) {
                    checkPhoneCallPermission("400-0000000");
                } else {
                    checkPhoneCallPermission(mPhone);
                }
                break;
            case R.id.personal_center_tv_my_account_entry:
                //我的账户
                startActivity(new Intent(context, PersonalMyAccountActivity.class));
                break;
            default:
                break;
        }
    }

    //拨号权限请求结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first permission and result are inspected, and empty arrays are ignored.
        if (requestCode == REQUEST_PHONE_CALL_CODE && permissions.length > 0 && grantResults.length > 0) {
            if ("android.permission.CALL_PHONE".equals(permissions[0])) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Dials the number saved before the request, so the grant leads straight into
                    // the confirmation dialog.
                    if (!TextUtils.isEmpty(contactPhone)) {
                        makePhoneCall(contactPhone);
                    }
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void checkPhoneCallPermission(String contactPhone) {
        // If the check passes, the dialog shows at once; otherwise the number is stored and the
        // permission is requested, and the flow goes on in onRequestPermissionsResult.
        boolean isCouldCall = PermissionManager.checkPhoneCall(context);
        if (isCouldCall) {
            makePhoneCall(contactPhone);
        } else {
            this.contactPhone = contactPhone;
            PermissionManager.requestPhoneCall(this, REQUEST_PHONE_CALL_CODE);
        }
    }

    private void makePhoneCall(String contactPhone) {
        String callHint = "确定拨打电话给客服?" + "\n" + contactPhone;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(callHint)
                .setPositiveButton("确定", (dialog, which) -> {
                    String url = "tel:" + contactPhone;
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                    // ACTION_CALL needs CALL_PHONE, so permission is checked again when the user
                    // confirms. Without it no call is started.
                    if (ActivityCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", null);

        builder.create().show();
    }

    private void addMyBalance() {
        // An empty uid is still sent, and the server's answer decides what is shown.
        String userId = mPrefsHelper.getPrefs().getString("uid", "");
        Plumber plumber = new Plumber(userId);
        mSubscription = mRemoteService.accountAmount(plumber)
                .compose(RxUtils.applySchedulers())
                .subscribe(new Subscriber<ApiResponse<Amount>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport or parsing failure shows a generic error and leaves the
                        // previous balance text in place.
                        Snackbar.make(rootView, "请求数据错误！", Snackbar.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ApiResponse<Amount> amountApiResponse) {
                        if (amountApiResponse.getState() == 200) {
                            Amount asset = amountApiResponse.getData();
                            String balance = "账户余额：￥" + asset.getAmount();
                            // The amount arrives as a string. A value that is not numeric makes
                            // parseDouble throw after the balance string is built but before it is
                            // shown.
                            myAssets = Double.parseDouble(asset.getAmount());
                            mBalanceView.setText(balance);
                        } else {
                            Snackbar.make(rootView, amountApiResponse.getMsg(), Snackbar.LENGTH_SHORT).show();
                            myAssets = 0.00;
                            mBalanceView.setText("账户余额：￥0");
                        }
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        addMyBalance();
    }

    @Override
    public void onResume() {
        super.onResume();
        addMyBalance();
    }

    @Override
    public void onDestroyView() {
        if (mPhoneSubscription != null) {
            mPhoneSubscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
