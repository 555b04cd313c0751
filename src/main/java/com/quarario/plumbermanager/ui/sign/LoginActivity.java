/*
 * Handles the login screen. On start it sets up the toolbar, pre-fills the username from an extra,
 * and jumps straight to MainActivity or MainCleanerActivity when preferences already record a
 * login. The login button validates the input, then sends the username and hashed password through
 * mRemoteService on an IO thread and handles the reply on the main thread. The reply's audit state
 * decides whether the user edits their profile, sees LoginAuditingActivity, or enters the main
 * screen with their data saved to mUserDao and preferences. The other two links open password
 * recovery and sign-up.
 */
package com.quarario.plumbermanager.ui.sign;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.model.ApiResponse;
import com.quarario.plumbermanager.model.post.sign.LoginData;
import com.quarario.plumbermanager.model.response.User;
import com.quarario.plumbermanager.ui.BaseActivity;
import com.quarario.plumbermanager.ui.MainActivity;
import com.quarario.plumbermanager.ui.MainCleanerActivity;
import com.quarario.plumbermanager.ui.passwd.FindPasswdActivity;
import com.quarario.plumbermanager.util.Encrypt;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {

    /**
     * Intent extra key used to pre-fill the username field. Only a non-empty value made of digits
     * alone is used.
     */
    public static final String EXTRA_USERNAME = "extra_username";

    /**
     * These fields are filled by LoginActivity$$ViewBinder, so every id must exist in
     * activity_login.
     */
    @BindView(R.id.root_layout) View mRootLayout;
    @BindView(R.id.login_et_username) TextInputEditText usernameInput;
    @BindView(R.id.login_et_passwd) TextInputEditText passwdInput;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;

    /**
     * Set in updateUI and used as the Context for intents and toasts, so it is null until updateUI
     * has run.
     */
    private Context mContext;

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void updateUI() {
        mContext = this;

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.app_name);
        }

        // For example "12345678901" is placed in the field, while "123-456" or a missing extra
        // leaves it empty.
        String phone =getIntent().getStringExtra(EXTRA_USERNAME);
        if (!TextUtils.isEmpty(phone) && TextUtils.isDigitsOnly(phone)) {
            usernameInput.setText(phone);
        }

        // is_logined is written only after an approved login below. is_plumber picks which main
        // screen opens, and finish removes this screen from the back stack.
        if (mPrefsHelper.getPrefs().getBoolean("is_logined", false)) {
            if (mPrefsHelper.getPrefs().getBoolean("is_plumber", false)) {
                startActivity(new Intent(mContext, MainActivity.class));
            } else {
                startActivity(new Intent(mContext, MainCleanerActivity.class));
            }
            finish();
        }
    }

    @OnClick({R.id.btn_login, R.id.login_tv_forget_passwd, R.id.login_tv_sign_up})
    public void onClick(View v) {
        // All three bound views share this handler, and the view id selects the action.
        switch (v.getId()) {
            case R.id.btn_login:
                String username = usernameInput.getText().toString();
                String passwd = passwdInput.getText().toString();
                // Validation sets error messages on the fields itself, and no request is sent
                // unless both checks pass.
                boolean inputsOK = checkInputsValid(username, passwd);
                if (inputsOK)
                    login(username, passwd);
                break;
            case R.id.login_tv_forget_passwd:
                startActivity(new Intent(mContext, FindPasswdActivity.class));
                break;
            case R.id.login_tv_sign_up:
                startActivity(new Intent(mContext, SignUpActivity.class));
                break;
        }
    }

    /**
     * Both checks always run, so both fields can show an error at once. A username must be exactly
     * 11 characters (10 or 12 fail), and a password must have at least 6.
     */
    private boolean checkInputsValid(String username, String passwd) {
        boolean flag = true;

        if (username.length() != 11) {
            usernameInput.setError("请输入正确用户名");
            flag = false;
        }
        if (passwd.length() < 6) {
            passwdInput.setError("密码过短!");
            flag = false;
        }

        return flag;
    }

    private void login(String username, String passwd) {
        // The password leaves the device only as the lowercased result of Encrypt.md5, not as
        // typed.
        LoginData loginData = new LoginData(username, Encrypt.md5(passwd).toLowerCase());
        mProgressBar.setVisibility(View.VISIBLE);
        // The request runs on an IO thread and both callbacks run on the main thread, where views
        // may be touched. The subscription is held in mSubscription.
        mSubscription = mRemoteService.login(loginData).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((ApiResponse<User> userApiResponse) -> {
            mProgressBar.setVisibility(View.INVISIBLE);
            // Only state 200 counts as success; any other state shows the server's message in a
            // short Snackbar.
            if (userApiResponse.getState() == 200) {
                User user = userApiResponse.getData();
                if (user != null) {
                    // The audit code is first mapped to a label, and the label then chooses the
                    // action. A null user, an empty audit state, or an unknown code leaves the
                    // label empty, so nothing happens.
                    String auditStateLabel = "";
                    String auditstate = user.getAuditstate();
                    if (!TextUtils.isEmpty(auditstate)) {
                        switch (auditstate) {
                            case "0": auditStateLabel = "待完善信息"; break;
                            case "1": auditStateLabel = "待审核"; break;
                            case "2": auditStateLabel = "已通过"; break;
                            case "3": auditStateLabel = "未通过"; break;
                        }
                        switch (auditStateLabel) {
                            case "待完善信息" :
                                // The Snackbar stays until it is dismissed. Its OK action opens
                                // EditProfileActivity with the user's id. Codes "0" and "3" both
                                // take this path.
                                Snackbar.make(mRootLayout, userApiResponse.getMsg() + "，现在完善信息", Snackbar.LENGTH_INDEFINITE).setAction("OK", v -> startActivity(new Intent(mContext, EditProfileActivity.class)
                                        .putExtra("uid", user.getId()))).show();
                                break;
                            case "待审核" :
                                // Code "1" means the account awaits review. This screen stays open
                                // underneath.
                                startActivity(new Intent(mContext, LoginAuditingActivity.class));
                                break;
                            case "未通过" :
                                Snackbar.make(mRootLayout, userApiResponse.getMsg() + "，现在完善信息", Snackbar.LENGTH_INDEFINITE).setAction("OK", v -> startActivity(new Intent(mContext, EditProfileActivity.class)
                                        .putExtra("uid", user.getId()))).show();
                                break;
                            case "已通过" :
                                // Code "2": identity type "1" opens MainActivity and sets
                                // is_plumber; any other type opens MainCleanerActivity. The
                                // preferences written next set is_logined, which lets updateUI
                                // skip this screen on the next launch.
                                String type = user.getIdentitytype();
                                if ("1".equals(type)) {
                                    startActivity(new Intent(mContext, MainActivity.class));
                                    mPrefsHelper.getPrefs().edit().putBoolean("is_plumber", true).apply();
                                } else {
                                    startActivity(new Intent(mContext, MainCleanerActivity.class));
                                }

                                // 将用户数据保存到数据库
                                mUserDao.initUserData(user);

                                // 更新pref里用户信息
                                mPrefsHelper.getPrefs().edit()
                                        .putString("uid", user.getId())
                                        .putString("phone", username)
                                        .putString("seareaid", user.getSeareaid())
                                        .putString("areaid",user.getAreaid())
                                        .putBoolean("is_logined", true)
                                        .apply();

                                System.out.println("打印areaid" + user.getAreaid());

                                // Only approval finishes this screen, so every other outcome
                                // leaves the user here to try again.
                                finish();
                                break;
                        }
                    }
                }
            } else {
                Snackbar.make(mRootLayout, userApiResponse.getMsg(), Snackbar.LENGTH_SHORT).show();
            }
        }, throwable -> {
            // Any error from the request, such as no network, hides the progress bar and shows a
            // toast. The typed input is kept.
            mProgressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(mContext, "登录失败，请检查网络连接!", Toast.LENGTH_SHORT).show();
        });
    }
}
