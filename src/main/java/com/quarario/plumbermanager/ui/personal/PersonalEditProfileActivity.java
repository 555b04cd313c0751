/*
 * Shows the signed-in user's profile from the local user store and lets the user change the intro,
 * the address and up to three showcase photos. updateUI reads the profile by the "uid" preference,
 * fills the views and builds myGallery, so it must run before any slot tap uses the list. Gallery
 * editing is a toggle. While isEditingGallery is true, a slot tap starts the picker, the pick goes
 * to the cropper, and the crop is shown in the slot and uploaded with a fetched token; the
 * resulting URL is written into myGallery at the slot index. Pressing the edit button again joins
 * myGallery and sends it to the server. Intro and gallery changes reach the local store only after
 * the server answers with state 200.
 */
package com.quarario.plumbermanager.ui.personal;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.qiniu.android.storage.UploadManager;
import com.yalantis.ucrop.UCrop;
import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.data.remote.HttpClient;
import com.quarario.plumbermanager.model.ApiResponse;
import com.quarario.plumbermanager.model.local.Profile;
import com.quarario.plumbermanager.model.post.Grade;
import com.quarario.plumbermanager.model.post.address.Plumber;
import com.quarario.plumbermanager.model.post.personal.ModifyInformation;
import com.quarario.plumbermanager.model.response.my.QiNiuToken;
import com.quarario.plumbermanager.ui.BaseActivity;
import com.quarario.plumbermanager.ui.dialog.EditMyIntroDialogFragment;
import com.quarario.plumbermanager.ui.view.GalleryActivity;
import com.quarario.plumbermanager.util.RxUtils;
import com.quarario.plumbermanager.util.photo.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Single;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalEditProfileActivity extends BaseActivity implements EditMyIntroDialogFragment.OnEditTextChangedListener {

    public final static String TAG = "PersonalEditProfileFragment";
    public static final String EXTRA_ADDRESS_DATA = "extra_address_data";

    /**
     * Request codes keep picker, crop and address results apart in onActivityResult. Each A code
     * starts a pick for slot one, two or three and is paired with the B code of the same slot, so
     * the cropped result still knows which slot it fills.
     */
    private final static int REQUEST_ADDRESS_CODE = 0xC1;
    private final static int REQUEST_GALLERY_ONE = 0xA1;
    private final static int REQUEST_GALLERY_TWO = 0xA2;
    private final static int REQUEST_GALLERY_THREE = 0xA3;
    private final static int REQUEST_CROP_ONE = 0xB1;
    private final static int REQUEST_CROP_TWO = 0xB2;
    private final static int REQUEST_CROP_THREE = 0xB3;
    /**
     * Read in updateUI, or "" when no uid is stored. It keys both the local store lookups and
     * every server request below.
     */
    private String userId;

    /**
     * Passed to GalleryActivity when the avatar is tapped; it stays null if no profile was found.
     */
    private String avatarUri;

    @BindView(R.id.root_layout)
    View mRootLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.personal_edit_profile_riv_avatar)
    SimpleDraweeView avatarView;
    @BindView(R.id.personal_edit_profile_tv_name)
    TextView nameView;
    @BindView(R.id.personal_edit_profile_tv_rating)
    TextView ratingView;
    @BindView(R.id.personal_edit_profile_tv_type)
    TextView workTypeView;
    @BindView(R.id.personal_edit_profile_tv_phone)
    TextView phoneView;
    @BindView(R.id.personal_edit_profile_tv_address)
    TextView myAddressView;
    @BindView(R.id.personal_edit_profile_btn_edit_address)
    Button editAddressBtn;
    @BindView(R.id.personal_edit_profile_tv_user_intro)
    TextView myIntroView;
    @BindView(R.id.personal_edit_profile_btn_edit_intro)
    Button editIntroBtn;
    @BindView(R.id.personal_edit_profile_rl_edit_gallery)
    View mEditGalleryView;
    @BindView(R.id.personal_edit_profile_ll_my_show_container)
    View mShowContainerView;
    @BindView(R.id.personal_edit_profile_iv_my_show_one)
    ImageView mMyShowOne;
    @BindView(R.id.personal_edit_profile_iv_my_show_two)
    ImageView mMyShowTwo;
    @BindView(R.id.personal_edit_profile_iv_my_show_three)
    ImageView mMyShowThree;
    @BindView(R.id.personal_edit_profile_btn_edit_gallery)
    Button editGalleryBtn;
    @BindView(R.id.personal_edit_profile_btn_cancel_gallery)
    Button cancelEditBtn;
    /**
     * Listed in slot order, so holder i shows the URL at myGallery index i.
     */
    @BindViews({
            R.id.personal_edit_profile_iv_my_show_one,
            R.id.personal_edit_profile_iv_my_show_two,
            R.id.personal_edit_profile_iv_my_show_three,
    }) List<ImageView> mMyShowHolders;

    /**
     * Remote image URLs indexed by slot. updateUI fills it when a profile exists, and the upload
     * callback fills it.
     */
    private List<String> myGallery = new ArrayList<>();

    /**
     * Decides whether a slot tap picks a new photo (true) or opens the stored one for viewing
     * (false).
     */
    private boolean isEditingGallery;

    @Override
    protected int getContentView() {
        return R.layout.activity_personal_edit_profile;
    }

    @Override
    protected void updateUI() {
        setupActionBar();

        // An empty id skips nothing here, but it makes getGade fall back to the default rating.
        userId = mPrefsHelper.getPrefs().getString("uid", "");
        Profile user = mUserDao.getProfileById(userId);
        if (user != null) {

            avatarUri = user.getAvatar();
            avatarView.setImageURI(avatarUri);

            nameView.setText(user.getName());
            // Appends to the layout's existing text rather than replacing it; job type "1" gives
            // the first label and any other value gives the second.
            workTypeView.append("1".equals(user.getJobType()) ? "水电工" : "家政保洁");
            phoneView.setText(user.getPhone());
            String strAddress = TextUtils.isEmpty(user.getAddress()) ? "暂无" : user.getAddress();
            myAddressView.setText(strAddress);
            String strIntro = TextUtils.isEmpty(user.getIntroduce()) ? "暂无" : user.getIntroduce();
            myIntroView.setText(strIntro);

            String strRating = TextUtils.isEmpty(user.getRating()) ? "0" : user.getRating();
            if (strRating.trim().length() > 3) {
                strRating = strRating.trim().substring(0, 3);
            }

            myGallery = new ArrayList<>();
            String gallery = user.getGallery();
            if (!TextUtils.isEmpty(gallery)) {
                // The stored gallery is one comma-joined string. For example, "a,b" gives two
                // entries, fills holders 0 and 1, and makes holder 2 visible as an empty slot to
                // add to.
                String[] imgUrls = gallery.split(",");
                for (int i = 0; i < imgUrls.length; i++) {
                    myGallery.add(i, imgUrls[i]);
                    mMyShowHolders.get(i).setVisibility(View.VISIBLE);
                    // Also reveals the next holder so there is always one empty slot to tap; index
                    // 2 is the last holder, so it has no next one.
                    if (i != 2) {
                        mMyShowHolders.get(i+1).setVisibility(View.VISIBLE);
                    }
                    Glide.with(context).load(imgUrls[i]).centerCrop()
                            .into(mMyShowHolders.get(i));
                }
            }
        }
        // Runs even when no profile was found, so the rating view always gets a value.
        getGade(userId);
    }

    /**
     * 获取维修人员评分
     */
    private void getGade(String userId){
        // With no user id there is nothing to ask the server, so the default "4.0" is shown.
        if (!TextUtils.isEmpty(userId)) {
            Plumber plumber = new Plumber(userId);
            mSubscription = mRemoteService.getGade(plumber)
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new Subscriber<ApiResponse<Grade>>() {
                @Override
                public void onCompleted() {

                }

                // An error leaves the rating view without an appended value.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(ApiResponse<Grade> gradeApiResponse) {
                    // Any state other than 200 falls back to "4.0".
                    if (gradeApiResponse.getState() == 200) {
                        Grade grade = gradeApiResponse.getData();
                        // Parses the grade text and rounds half up to one decimal; for example,
                        // "4.25" becomes 4.3 and "4" becomes 4.0.
                        BigDecimal gradet = BigDecimal.valueOf(Double.parseDouble(grade.getGade().trim()));
                        BigDecimal gradet1 = gradet.setScale(1, BigDecimal.ROUND_HALF_UP);// 四舍五入
                        ratingView.append(gradet1+"");
                    } else {
                        ratingView.append("4.0");
                    }
                }
            });
        } else {
            ratingView.append("4.0");
        }
    }

    private void setupActionBar() {
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(R.string.personal_center_personal_profile);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up button acts like Back; the call still falls through to the superclass
        // afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                // Respond to the action bar's Up/Home button
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({
            R.id.personal_edit_profile_btn_cancel_gallery,
            R.id.personal_edit_profile_btn_edit_address,
            R.id.personal_edit_profile_btn_edit_gallery,
            R.id.personal_edit_profile_iv_my_show_three,
            R.id.personal_edit_profile_iv_my_show_one,
            R.id.personal_edit_profile_btn_edit_intro,
            R.id.personal_edit_profile_iv_my_show_two,
            R.id.personal_edit_profile_riv_avatar,
    })
    @TargetApi(18)
    public void onClick(View view) {
        switch (view.getId()) {
            // The avatar only opens for viewing; there is no edit path for it here.
            case R.id.personal_edit_profile_riv_avatar:
                startActivity(new Intent(context, GalleryActivity.class)
                        .putExtra("image_uri", avatarUri));
                break;
            case R.id.personal_edit_profile_iv_my_show_one:
                // Viewing happens only when the slot already has a non-empty URL, so tapping an
                // empty slot outside edit mode does nothing.
                if (isEditingGallery) {
                    selectGalleryImage(REQUEST_GALLERY_ONE);
                } else {
                    if (myGallery.size() >= 1 && !TextUtils.isEmpty(myGallery.get(0))) {
                        startActivity(new Intent(context, GalleryActivity.class)
                                .putExtra("image_uri", myGallery.get(0)));
                    }
                }
                break;
            case R.id.personal_edit_profile_iv_my_show_two:
                if (isEditingGallery) {
                    selectGalleryImage(REQUEST_GALLERY_TWO);
                } else {
                    if (myGallery.size() >= 2 && !TextUtils.isEmpty(myGallery.get(1))) {
                        startActivity(new Intent(context, GalleryActivity.class)
                                .putExtra("image_uri", myGallery.get(1)));
                    }
                }
                break;
            case R.id.personal_edit_profile_iv_my_show_three:
                if (isEditingGallery) {
                    selectGalleryImage(REQUEST_GALLERY_THREE);
                } else {
                    if (myGallery.size() >= 3 && !TextUtils.isEmpty(myGallery.get(2))) {
                        startActivity(new Intent(context, GalleryActivity.class)
                                .putExtra("image_uri", myGallery.get(2)));
                    }
                }
                break;
            case R.id.personal_edit_profile_btn_edit_address:
                // The chosen address comes back in onActivityResult under EXTRA_ADDRESS_DATA.
                startActivityForResult(new Intent(context, PersonalEditAddressActivity.class),
                        REQUEST_ADDRESS_CODE);
                break;
            case R.id.personal_edit_profile_btn_edit_intro:
                // The current text, which may be the "暂无" placeholder, seeds the dialog. The
                // edited text comes back through onEditTextChange.
                String oldIntro = myIntroView.getText().toString();
                EditMyIntroDialogFragment dialogFragment = EditMyIntroDialogFragment.newInstance(oldIntro);
                dialogFragment.setOnEditTextChangedListener(this);
                dialogFragment.show(supportFragmentMgr);
                break;
            case R.id.personal_edit_profile_btn_edit_gallery:
                // A second press ("完成") ends edit mode and saves; the first press only enters it.
                if (isEditingGallery) {
                    isEditingGallery = false;
                    editGalleryBtn.setText("修改");
                    cancelEditBtn.setVisibility(View.INVISIBLE);
                    ModifyInformation gallery = new ModifyInformation();
                    gallery.setPersonageid(userId);
                    String imageUrl = "";
                    // Joins the slot URLs with commas and no trailing comma. For example, three
                    // URLs give "a,b,c", one gives "a" and an empty list gives "".
                    for (int i = 0; i <myGallery.size(); i ++) {
                        imageUrl += myGallery.get(i);
                        if (myGallery.size() >= 2 && i < (myGallery.size() - 1)) {
                            imageUrl += ",";
                        }
                    }
                    System.out.println("gallery: " + imageUrl);
                    gallery.setMien(imageUrl);
                    // Copied into a final variable so the response lambda can write the same
                    // string to the local store.
                    final String finalImageUrl = imageUrl;
                    mSubscription = mRemoteService.updateMyGallery(gallery)
                            .compose(RxUtils.applySchedulers())
                            .subscribe(apiResponse -> {
                                // The local gallery is updated only after the server accepts it,
                                // so both stores hold the same string.
                                if (apiResponse.getState() == 200) {
                                    Toast.makeText(context, "修改成功！", Toast.LENGTH_SHORT).show();
                                    updateLocalGallery(userId, finalImageUrl);
                                } else {
                                    Toast.makeText(context, "修改失败，请检查网络链接！", Toast.LENGTH_SHORT).show();
                                }
                            }, throwable -> Toast.makeText(context, "修改失败，请检查网络链接！", Toast.LENGTH_SHORT).show());
                    System.out.println("upload image: " + imageUrl);
                } else {
                    isEditingGallery = true;
                    cancelEditBtn.setVisibility(View.VISIBLE);
                    editGalleryBtn.setText("完成");
                }
                break;
            case R.id.personal_edit_profile_btn_cancel_gallery:
                // Leaves edit mode without sending anything. URLs that uploads already wrote into
                // myGallery stay in memory for the next save.
                isEditingGallery = false;
                cancelEditBtn.setVisibility(View.INVISIBLE);
                editGalleryBtn.setText("修改");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers, crops and address edits, and results with no data, fall straight
        // through to the superclass.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // The picked image's content Uri. Only the pick cases use it, and they hand it to
                // the cropper.
                Uri uri = data.getData();
                switch (requestCode) {
                    case REQUEST_ADDRESS_CODE:
                        final String address = data.getStringExtra(EXTRA_ADDRESS_DATA);
                        if (!TextUtils.isEmpty(address)) {
                            myAddressView.setText(address);
                        }
                        break;
                    case REQUEST_GALLERY_ONE:
                        // Each pick moves on to cropping with the matching slot's crop code, and
                        // also reveals the next slot so another photo can be added.
                        startCropImage(uri, REQUEST_CROP_ONE);
                        mMyShowTwo.setVisibility(View.VISIBLE);
                        break;
                    case REQUEST_GALLERY_TWO:
                        startCropImage(uri, REQUEST_CROP_TWO);
                        mMyShowThree.setVisibility(View.VISIBLE);
                        break;
                    case REQUEST_GALLERY_THREE:
                        startCropImage(uri, REQUEST_CROP_THREE);
                        break;
                    case REQUEST_CROP_ONE:
                        // A crop result is shown at once in its slot, then uploaded; the slot
                        // index 0 to 2 tells the upload callback where to store the URL.
                        fitImageHolder(data, mMyShowOne);

                        String path1 = ImageUtils.getRealPath(context, UCrop.getOutput(data));
                        uploadImage(path1, 0);
                        break;
                    case REQUEST_CROP_TWO:
                        fitImageHolder(data, mMyShowTwo);

                        String path2 = ImageUtils.getRealPath(context, UCrop.getOutput(data));
                        uploadImage(path2, 1);
                        break;
                    case REQUEST_CROP_THREE:
                        fitImageHolder(data, mMyShowThree);

                        String path3 = ImageUtils.getRealPath(context, UCrop.getOutput(data));
                        uploadImage(path3, 2);
                        break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEditTextChange(String intro) {
        // An empty intro or an unknown user is ignored. Otherwise a progress indicator stays up
        // until onIntroUpdated, or the error handler, hides it.
        if (!TextUtils.isEmpty(intro) && !TextUtils.isEmpty(userId)) {
            showProgress(R.string.loading);
            ModifyInformation introduce = new ModifyInformation();
            introduce.setPersonageid(userId);
            introduce.setIntroduce(intro);
            // The result is observed on the main thread because onIntroUpdated touches views and
            // shows toasts.
            mSubscription = mRemoteService.updateMyIntro(introduce)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(apiResponse -> onIntroUpdated(intro, apiResponse), throwable -> {
                        hideProgress();
                        Toast.makeText(this, "修改失败，请检查网络连接!", Toast.LENGTH_SHORT).show();
                    });
        }
    }

    final void onIntroUpdated(String intro, ApiResponse apiResponse) {
        hideProgress();
        // On state 200 the view and the local "intro" field change together; on any other state
        // both keep their old text.
        if (apiResponse.getState() == 200) {
            myIntroView.setText(intro);

            Pair<String, String> pair = new Pair<>("intro", intro);
            mUserDao.update(userId, pair);

            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "修改失败，请检查网络连接!", Toast.LENGTH_SHORT).show();
        }
    }

    private void fitImageHolder(Intent data, ImageView imageHolder) {
        // Single.just evaluates its argument at once, so the bitmap is scaled on the calling
        // thread. The schedulers only move the delivery to setImageBitmap onto the main thread.
        Single.just(ImageUtils.getScaledBitmap(context, UCrop.getOutput(data), imageHolder))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(imageHolder::setImageBitmap);
    }

    private void updateLocalGallery(String userId, String imageUrl) {
        // Stores the comma-joined URL string under the "gallery" key, the same form updateUI
        // splits on its next load.
        Pair<String, String> pair = new Pair<>("gallery", imageUrl);
        mUserDao.update(userId, pair);
    }

    private void selectGalleryImage(int requestCode) {
        startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), requestCode);
    }

    private void startCropImage(Uri uri, int cropCode) {
        // All slots share this one cache file, so each crop overwrites the last. The crop output
        // is read right after it returns, before the next crop starts.
        String fileName = "cropImg.png";
        File imageFile = new File(context.getCacheDir(), fileName);

        // Forces a square crop no larger than 720 by 720 pixels and delivers the result under
        // cropCode.
        UCrop.of(uri, Uri.fromFile(imageFile))
                .withAspectRatio(1, 1)
                .withMaxResultSize(720, 720)
                .start(this, cropCode);
    }

    private void uploadImage(final String localFile, final int position) {
        // Two steps: fetch an upload token over HTTP, then upload the local file under a random
        // name and record the image URL that results.
        HttpClient client = new HttpClient();
        String url = "http://www.service.example/Appadmin/Public/gettoken";
        client.getData(url)
                .flatMap(response -> {
                    String rsp;
                    try {
                        // The response body can be read only once; a read failure becomes an error
                        // of the Single instead of a token.
                        rsp = response.body().string();
                    } catch (IOException e) {
                        return Single.error(e);
                    }

                    Single<String> rst;
                    // A failed status or an empty body yields an empty token string rather than an
                    // error, so the upload step still runs.
                    if (response.isSuccessful() && !TextUtils.isEmpty(rsp)) {
                        Gson gson = new Gson();
                        QiNiuToken token = gson.fromJson(rsp, QiNiuToken.class);
                        rst = Single.just(token.getToken());
                    } else {
                        rst = Single.just("");
                    }

                    return rst;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(token -> {
                    UploadManager uploadManager = new UploadManager();
                    // A dash-free random UUID plus ".png" gives each upload its own key, so
                    // uploads never overwrite one another's remote names.
                    String fileName = UUID.randomUUID().toString().replace("-", "") + ".png";
                    uploadManager.put(localFile, fileName, token,
                            (key, info, res) -> {
                                // A failed upload (no answer, or a refused token) leaves the slot URLs as
                                // they were.
                                if (info.statusCode != 200) {
                                    Toast.makeText(context, "上传失败，请检查网络连接!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                String baseUrl = "http://images.example/";
                                // The image URL is built from the key the upload response returns,
                                // joined to the fixed base URL.
                                String imageUrl = res.optString("key");
                                String imgUrl = baseUrl + imageUrl;

                                System.out.println(imgUrl);
                                // a new photo in an empty slot extends the gallery
                                if (position < myGallery.size()) {
                                    // A slot that already has a URL is overwritten; for example,
                                    // position 1 with three entries replaces the second one.
                                    myGallery.set(position, imgUrl);
                                } else {
                                    myGallery.add(imgUrl);
                                }
                            }, null);
                }, throwable -> Toast.makeText(context, "上传失败，请检查网络连接!", Toast.LENGTH_SHORT).show());
    }
}
