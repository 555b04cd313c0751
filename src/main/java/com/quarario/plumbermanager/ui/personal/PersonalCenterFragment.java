/*
 * Shows the logged-in user's personal center: profile fields read from the local user store, a
 * customer service number and an account balance fetched remotely, and entries that open other
 * screens. updateUI loads the saved profile by the stored uid, starts the phone lookup when an
 * area id is saved, and requests the balance. The balance is requested again on every onStart and
 * onResume. A tap on the phone entry passes through a permission check and a confirmation dialog
 * before a direct call, and the chosen number is saved while the permission request is pending.
 * Photo results from the camera or gallery go into a square crop, and the crop output is decoded
 * off the main thread and shown in the avatar.
 */
package com.quarario.plumbermanager.ui.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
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
import com.yalantis.ucrop.UCrop;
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
import com.quarario.plumbermanager.util.photo.ImageUtils;
import com.quarario.plumbermanager.util.photo.PhotoUtil;

import java.io.File;

import rx.Single;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fields marked BindView are filled by the generated binder and nulled again when it unbinds, so
 * they can only be used between those two calls.
 */
public class PersonalCenterFragment extends BaseSupportFragment {
    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.personal_center_riv_avatar)
    SimpleDraweeView avatarView;

    @BindView(R.id.personal_center_tv_name)
    TextView personNameView;

    @BindView(R.id.personal_center_tv_phone_number)
    TextView phoneNumberView;

    @BindView(R.id.personal_center_tv_account_balance)
    TextView accountBalanceView;

    @BindView(R.id.personal_center_tv_invitation_code)
    TextView invitationCodeView;
    @BindView(R.id.custom_phone)
    TextView customPhone;
    
    /**
     * Target file of the camera capture. It is set before the camera is launched and read back in
     * onActivityResult, because the code relies on the file passed as EXTRA_OUTPUT rather than on
     * the result intent.
     */
    private Uri mPhotoUri;
    private String mPhone;//客服电话
    private Subscription mPhoneSubscription;
    private double myAssets;
    /**
     * contactName and contactPhone hold the pending call while the CALL_PHONE request is
     * outstanding.
     */
    private String contactName;
    private String contactPhone;

    /**
     * The request codes are distinct, so onActivityResult and onRequestPermissionsResult can tell
     * which flow a result belongs to.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 0xA1;
    private static final int REQUEST_CAPTURE_PHOTO = 0xB1;
    private static final int REQUEST_GALLERY_PHOTO = 0xB2;
    private static final int REQUEST_CROP_PHOTO = 0xB3;
    private static final int REQUEST_PHONE_CALL_CODE = 0xFF;
    private String avatarUrl;

    @Override
    protected int getContentView() {
        return R.layout.fragment_pager_personal_center;
    }

    @Override
    protected void updateUI() {
        // The phone lookup is skipped when no area id has been saved, which leaves customPhone as
        // the layout defines it and mPhone null.
        String areaid = mPrefsHelper.getPrefs().getString("areaid","");
        if(!TextUtils.isEmpty(areaid)){
            setCustomPhone(areaid);
        }
        String uid = mPrefsHelper.getPrefs().getString("uid","");
        if(!TextUtils.isEmpty(uid)) {//用户信息
            // defer delays the DAO lookup until subscription, so it happens under the scheduling
            // RxUtils.applySchedulers sets up rather than eagerly on this thread. A missing
            // profile leaves the views unchanged.
            Single.defer(() -> Single.just(mUserDao.getProfileById(uid)))
                    .compose(RxUtils.applySchedulers())
                    .subscribe(profile -> {
                        if (profile != null) {
                            setupUserInfo(profile);
                        }
                    });
        }
        //我的资产
        addMyBalance();
    }
    
    private void setCustomPhone(String areaid){
        AreaId areaId =new AreaId(areaid);
        // Kept apart from mSubscription, which addMyBalance overwrites, so onDestroyView can
        // cancel it.
        mPhoneSubscription = mRemoteService.getCustomerPhone(areaId)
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
                        // Only state 200 is used; other states and errors leave mPhone and the
                        // shown text as they were.
                        if (customPhoneApiResponse.getState() == 200) {//客服电话
                            mPhone = customPhoneApiResponse.getData().getPhone();
                            if (!TextUtils.isEmpty(mPhone)) {
                                // A number that is not 11 characters long but is longer than 3
                                // gets a hyphen after its first three characters, e.g. 1234567890
                                // becomes 123-4567890. An 11-character number is shown unchanged,
                                // and a number of 3 characters or fewer is not shown. mPhone
                                // itself keeps the raw value, and that raw value is what onClick
                                // dials.
                                if (mPhone.length() != 11 && mPhone.length() > 3) {
                                    String phone = mPhone.substring(0, 3) + "-" + mPhone.substring(3, mPhone.length());
                                    customPhone.setText(phone);
                                }else if(mPhone.length() ==11){
                                    customPhone.setText(mPhone);
                                }
                            }
                        }
                    }
                });
    }

    private void setupUserInfo(Profile profile) {
        // avatarUrl is kept so that tapping the avatar can pass it to GalleryActivity.
        avatarUrl = profile.getAvatar();
        avatarView.setImageURI(avatarUrl);
        personNameView.setText(profile.getName());
        phoneNumberView.setText(profile.getPhone());
        invitationCodeView.setText(profile.getInviteCode());
    }

    @OnClick({R.id.personal_center_riv_avatar,
            R.id.personal_center_tv_personal_profile_entry,
            R.id.personal_center_tv_select_address_entry,
            R.id.personal_center_tv_my_income_entry,
            R.id.personal_center_tv_my_account_entry,
            R.id.personal_center_phone_customer})
    public void onClick(View view) {
        // Every view the binder wires to onClick arrives here, and the views are told apart by id.
        switch (view.getId()) {
            case R.id.personal_center_phone_customer:
                // Until a number has been fetched, or when it came back empty, the fixed fallback
                // number is offered instead.
                if (TextUtils.isEmpty(mPhone)){
                    checkPhoneCallPermission("客服", "400-0000000");
                }else{
                    checkPhoneCallPermission("客服",mPhone);
                }
                break;
            case R.id.personal_center_riv_avatar:
                startActivity(new Intent(context, GalleryActivity.class).putExtra("image_uri", avatarUrl));
                break;
            case R.id.personal_center_tv_personal_profile_entry:
                startActivity(new Intent(context, PersonalEditProfileActivity.class));
                break;
            case R.id.personal_center_tv_select_address_entry:
                startActivity(new Intent(context, PersonalEditAddressActivity.class));
                break;
            case R.id.personal_center_tv_my_income_entry:
                startActivity(new Intent(context, PersonalMyIncomeActivity.class));
                break;
            case R.id.personal_center_tv_my_account_entry:
                startActivity(new Intent(context, PersonalMyAccountActivity.class));
                break;
        }
    }

    /**
     * When CALL_PHONE is already granted, the confirmation dialog appears at once; otherwise the
     * call waits for the permission result.
     */
    private void checkPhoneCallPermission(String callName, String callPhone) {
        boolean isCouldCall = PermissionManager.checkPhoneCall(context);
        if (isCouldCall) {
            makePhoneCall(callName, callPhone);
        } else {
            // The name and number are saved because the grant arrives later in
            // onRequestPermissionsResult, which resumes the call from these fields.
            this.contactName = callName;
            this.contactPhone = callPhone;
            PermissionManager.requestPhoneCall(this, REQUEST_PHONE_CALL_CODE);
        }
    }

    private void makePhoneCall(String callName, String callPhone) {
        // ACTION_CALL dials without any further prompt, so this dialog is the user's only chance
        // to confirm the number.
        String callHint = "确定拨打电话给： " + callName + "\n" + callPhone;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(callHint)
                .setPositiveButton("确定", (dialog, which) -> {
                    String telPhone = "tel:" + callPhone;
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(telPhone));
                    // The permission is checked again at confirmation time because ACTION_CALL
                    // needs it; if it has been denied by then, the tap does nothing.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
                        return;
                    } else {
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null);
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results from the camera, gallery or crop are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAPTURE_PHOTO://拍照
                    // The camera wrote to mPhotoUri, which startCapturePhoto set, so that Uri is
                    // what gets cropped.
                    startCropImage(mPhotoUri, REQUEST_CROP_PHOTO);
                    break;
                case REQUEST_GALLERY_PHOTO://相册
                    System.out.println("Uri: " + data.getData());
                    // A gallery pick delivers the chosen image's Uri in the result intent.
                    startCropImage(data.getData(), REQUEST_CROP_PHOTO);
                    break;
                case REQUEST_CROP_PHOTO://裁减
                    // defer runs getScaledBitmap at subscription time, on the io thread that
                    // subscribeOn gives, not on the calling thread.
                    Single.defer(() -> Single.just(ImageUtils.getScaledBitmap(context, UCrop.getOutput(data), avatarView)))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(bitmap -> {
                                    // Back on the main thread, the decoded bitmap replaces the
                                    // avatar on screen; the stored profile is not changed here.
                                    avatarView.setImageBitmap(bitmap);
                            });
                    break;
            }
        }
        // super runs for every result, including the ones this fragment handled, so the base class
        // still sees them.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean isCanCapturePhoto;
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION://调拍照手机摄像头
                isCanCapturePhoto = true;
                // Capture starts only if none of the requested permissions came back denied.
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_DENIED) {
                        isCanCapturePhoto = false;
                    }
                }
                if (isCanCapturePhoto) {
                    startCapturePhoto();
                } else {
                    Snackbar.make(rootView, "请完整的权限，以预览裁剪图片!", Snackbar.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_PHONE_CALL_CODE://打电话
                // an interrupted request delivers empty arrays
                if (permissions.length > 0 && grantResults.length > 0
                        && Manifest.permission.CALL_PHONE.equals(permissions[0])
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && !TextUtils.isEmpty(contactName) && !TextUtils.isEmpty(contactPhone)) {
                    // Resumes the call that checkPhoneCallPermission deferred, using the number it
                    // saved.
                    makePhoneCall(contactName, contactPhone);
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = PermissionManager.checkCameraPermission(context)
                    && PermissionManager.checkWriteExternalStoragePermission(context);
            if (hasPermission) {
                //拍照
                startCapturePhoto();
            } else {
                //请求权限
                showRequestPermissionDialog();
            }
        } else {
            //拍照
            startCapturePhoto();
        }
    }

    private void showRequestPermissionDialog() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            Snackbar.make(rootView, "请提供摄像头及文件权限，以拍摄和预览相机图片!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("OK", v -> PermissionManager.invokeCamera(this, REQUEST_CAMERA_PERMISSION)).show();
        } else {
            PermissionManager.invokeCamera(this, REQUEST_CAMERA_PERMISSION);
        }
    }

    private void showPhotoSelectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setMessage("请选择图片来源")
                .setNegativeButton("相册", (di, which) -> {
                    startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"),
                            REQUEST_GALLERY_PHOTO);
                }).setPositiveButton("相机", (di, which) -> {
                    checkPermission();
                });
        builder.create().show();
    }


    private void startCapturePhoto() {
        File photoFile = PhotoUtil.createImageFile();
        // PhotoUtil.isCanCapturePhoto decides whether capture is offered; if it is not, a message
        // points the user to the gallery.
        boolean isCanCapturePhoto = PhotoUtil.isCanCapturePhoto(context, photoFile);
        if (isCanCapturePhoto) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The Uri is saved in a field before launch so the camera's result can be matched back
            // to this file.
            mPhotoUri = Uri.fromFile(photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
            startActivityForResult(intent, REQUEST_CAPTURE_PHOTO);
        } else {
            Snackbar.make(rootView, "您的手机暂不支持相机拍摄，请选择相册图片！", Snackbar.LENGTH_SHORT).show();
        }
    }

    private void startCropImage(Uri resUri, int requestCode) {
        // Every crop writes to the same cache file, replacing the previous result.
        File cropFile = new File(context.getCacheDir(), "cropImg.png");
        // The crop is square and capped at the avatar view's current pixel size, and UCrop reports
        // back to this fragment's onActivityResult under requestCode.
        UCrop.of(resUri, Uri.fromFile(cropFile))
                .withAspectRatio(1, 1)
                .withMaxResultSize(avatarView.getWidth(), avatarView.getHeight())
                .start(context, this, requestCode);
    }
    //账户余额
    private void addMyBalance() {
        // When no uid is saved, the request is still sent, with an empty id.
        String userId = mPrefsHelper.getPrefs().getString("uid", "");
        Plumber plumber = new Plumber(userId);
        // The subscription is stored in the base class's mSubscription field, replacing whatever
        // that field held.
        mSubscription = mRemoteService.accountAmount(plumber)
                .compose(RxUtils.applySchedulers())
                .subscribe(new Subscriber<ApiResponse<Amount>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Snackbar.make(rootView, "请求数据错误！", Snackbar.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ApiResponse<Amount> amountApiResponse) {
                        if (amountApiResponse.getState() == 200) {
                            Amount asset = amountApiResponse.getData();
                            // The amount string is shown as received after the ￥ sign, e.g. 12.50
                            // becomes ￥12.50.
                            String account = "￥" + asset.getAmount();
                            myAssets = Double.parseDouble(asset.getAmount());
                            accountBalanceView.setText(account);
                        } else {
                            // A non-200 state shows the server's message and resets the balance
                            // display to zero.
                            Snackbar.make(rootView, amountApiResponse.getMsg(), Snackbar.LENGTH_SHORT).show();
                            myAssets = 0;
                            accountBalanceView.setText("￥0");
                        }
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Requesting the balance on every resume and start refreshes it after returning from the
        // income or account screens.
        addMyBalance();
    }

    @Override
    public void onStart() {
        super.onStart();
        addMyBalance();
        System.out.println("打印下onStart");
    }

    @Override
    public void onDestroyView() {
        // Null when no area id was saved, since setCustomPhone never ran in that case.
        if (mPhoneSubscription != null) {
            mPhoneSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        System.out.println("打印下onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        System.out.println("打印下onStop");
        super.onStop();
    }
}
