/*
 * Screen for entering a new password, either to finish sign-up or to change an existing password,
 * depending on the IS_SIGN_UP argument. onCreate reads the mode and a LoginData from the
 * arguments. A confirm click validates the new and repeated fields with checkInputs. Then register
 * or updatePasswd sends an MD5-hashed, lowercased password to the remote service on an IO thread
 * and handles the reply on the main thread. Each request shows the progress bar until a result or
 * error arrives and keeps its subscription in the inherited mSubscription.
 */
package com.quarario.plumbermanager.ui.passwd;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.model.ApiResponse;
import com.quarario.plumbermanager.model.post.sign.LoginData;
import com.quarario.plumbermanager.model.response.User;
import com.quarario.plumbermanager.ui.BaseFragment;
import com.quarario.plumbermanager.ui.sign.SignEditProfileFragment;
import com.quarario.plumbermanager.util.Encrypt;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetPasswdFragment extends BaseFragment {

    public final static String EXTRA_PASSWD_DATA = "extra_passwd_data";
    public final static String IS_SIGN_UP = "is_sign_up";
    private static final String TAG = "SetPasswdFragment";
    private boolean isSignUp;
    @BindView(R.id.root_view)
    LinearLayout mRootLayout;
    @BindView(R.id.sign_et_passwd_original)
    TextInputEditText originalPasswdInput;
    @BindView(R.id.sign_et_passwd_new)
    TextInputEditText newPasswdInput;
    @BindView(R.id.sign_et_passwd_repeat)
    TextInputEditText newPasswdReptInput;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    private LoginData mLoginData;

    /**
     * A null bundle leaves the fragment without arguments, so onCreate keeps isSignUp false and
     * mLoginData null.
     */
    public static SetPasswdFragment newInstance(Bundle bundle) {
        SetPasswdFragment fragment = new SetPasswdFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_sign_set_passwd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getBoolean defaults to false, so a missing flag selects the password-change path.
            isSignUp = getArguments().getBoolean(IS_SIGN_UP);
            // Both paths of onClick dereference mLoginData, so callers must pass a LoginData under
            // EXTRA_PASSWD_DATA.
            mLoginData = getArguments().getParcelable(EXTRA_PASSWD_DATA);
        }
    }

    @Override
    protected void updateUI() {
        // The original-password field is hidden in either mode; only the new and repeated fields
        // are ever validated.
        TextInputLayout originalPasswdInputLayout = (TextInputLayout) rootView.findViewById(R.id.sign_til_passwd_original);
        originalPasswdInputLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_confirm)
    public void onClick() {
        // Both branches run the same validation and differ only in which request follows.
        boolean isPassed = false;
        if (isSignUp) {
            isPassed = checkInputs(newPasswdInput, newPasswdReptInput);
            if (isPassed) {
                register(mLoginData.getPhone(), newPasswdInput.getText().toString());
            }
        } else {
            isPassed = checkInputs(newPasswdInput, newPasswdReptInput);
            if (isPassed) {
                // Trimmed before hashing, matching the trimmed value that checkInputs validated.
                String password = newPasswdInput.getText().toString().trim();
                mLoginData.setPassword(Encrypt.md5(password).toLowerCase());
                updatePasswd(mLoginData);
            }
        }

        if(!isPassed){
            // Shown for any validation failure, in addition to the per-field errors that
            // checkInputs set.
            Snackbar.make(rootView, "密码设置失败，请重新设置密码!", Snackbar.LENGTH_SHORT).show();
        }

    }

    private void register(String phoneNumber, String password) {

        //显示进度条
        mProgressBar.setVisibility(View.VISIBLE);

        // The phone comes from the passed LoginData. A new LoginData carries it together with the
        // hashed password.
        mSubscription = mRemoteService.register(new LoginData(phoneNumber, Encrypt.md5(password).toLowerCase()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userApiResponse -> {

                    //隐藏进度条
                    mProgressBar.setVisibility(View.INVISIBLE);

                    int state = userApiResponse.getState();
                    String msg = userApiResponse.getMsg();

                    // State 200 means success. The returned user's id opens the profile editor,
                    // which replaces this fragment and is added to the back stack under TAG so
                    // Back returns here. The server's msg is shown in both outcomes.
                    if (state == 200) {

                        User user = userApiResponse.getData();
                        Snackbar.make(mRootLayout, msg, Snackbar.LENGTH_SHORT).show();
                        fragmentMgr.beginTransaction().addToBackStack(TAG).replace(R.id.fragment_container, SignEditProfileFragment.newInstance(user.getId())).commit();

                    } else {
                        Snackbar.make(mRootLayout, msg, Snackbar.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    // Any error from the request lands here, so the progress bar is hidden on
                    // every outcome.
                    mProgressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(context, "注册失败，请检查网络连接!", Toast.LENGTH_SHORT).show();
                });
    }

    private void updatePasswd(LoginData loginData) {

        mProgressBar.setVisibility(View.VISIBLE);

        mSubscription = mRemoteService.updatePasswd(loginData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResponse -> {

                    mProgressBar.setVisibility(View.INVISIBLE);
                    if (apiResponse.getState() == 200) {
                        Toast.makeText(context, "密码修改成功，请重新登陆!", Toast.LENGTH_SHORT).show();
                        Snackbar.make(mRootLayout, "密码修改成功，请重新登录!", Snackbar.LENGTH_SHORT).show();
                        // The delay lets the messages be read before the activity closes. The null
                        // check covers the fragment being detached during the 2000 ms wait.
                        new Handler().postDelayed(() -> {
                            if (getActivity() != null) getActivity().finish();
                        }, 2000);
                    } else {
                        Snackbar.make(mRootLayout, "密码修改失败，请检查输入是否正确!", Snackbar.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(context, "密码修改失败，请检查网络连接!", Toast.LENGTH_SHORT).show();
                });

    }


    /**
     * Marks every failing field with setError rather than stopping at the first failure, so all
     * problems show at once. Empty text gets only the empty error, because the length rule
     * requires a length above zero. For example, "abc" in both fields fails the six-character
     * minimum on each and skips the match check.
     */
    private boolean checkInputs(EditText newPasswdInput, EditText newPasswdReptInput) {

        boolean isPassed = true;
        String newPasswd = newPasswdInput.getText().toString().trim();
        String newPasswdRept = newPasswdReptInput.getText().toString().trim();

        if (TextUtils.isEmpty(newPasswd)) {
            newPasswdInput.setError("密码不允许为空!");
            isPassed = false;
        }

        if (newPasswd.length() < 6 && newPasswd.length() >0) {
            newPasswdInput.setError("密码最少为6位!");
            isPassed = false;
        }

        if (TextUtils.isEmpty(newPasswdRept)) {
            newPasswdReptInput.setError("密码不允许为空!");
            isPassed = false;
        }

        if (newPasswdRept.length() < 6 && newPasswdRept.length() >0) {
            newPasswdReptInput.setError("密码最少为6位!");
            isPassed = false;
        }

        // Compared only when both fields passed the earlier checks, so a mismatch error never
        // overwrites an empty or length error already on the repeat field.
        if (isPassed && !TextUtils.equals(newPasswd, newPasswdRept)) {
            newPasswdReptInput.setError("两次输入密码不同!");
            isPassed = false;
        }

        return isPassed;
    }
}
