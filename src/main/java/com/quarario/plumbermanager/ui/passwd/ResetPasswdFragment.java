/*
 * A fragment holding three password fields (original, new and repeated new) and a confirm button.
 * Butter Knife binds the fields and sends button clicks to onClick. onClick shows a toast, opens
 * LoginActivity and finishes the hosting activity, then shows a snackbar anchored on rootView.
 * checkInputs validates the three fields and marks each invalid one with an error message.
 */
package com.quarario.plumbermanager.ui.passwd;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.ui.BaseFragment;
import com.quarario.plumbermanager.ui.sign.LoginActivity;

public class ResetPasswdFragment extends BaseFragment {

    private static final String TAG = "SetPasswdFragment";

    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.sign_et_passwd_original)
    TextInputEditText originalPasswdInput;
    @BindView(R.id.sign_et_passwd_new)
    TextInputEditText newPasswdInput;
    @BindView(R.id.sign_et_passwd_repeat)
    TextInputEditText newPasswdReptInput;

    @Override
    protected int getContentView() {
        return R.layout.fragment_sign_set_passwd;
    }

    @Override
    protected void updateUI() {

    }

    @OnClick(R.id.btn_confirm)
    public void onClick() {
        Toast.makeText(context, "密码修改成功，请重新登陆!", Toast.LENGTH_SHORT).show();
        // The login screen is started before the current activity finishes, so the user lands on
        // it.
        startActivity(new Intent(context, LoginActivity.class));
        getActivity().finish();

        Snackbar.make(rootView, "密码设置失败，请重新设置密码!", Snackbar.LENGTH_SHORT).show();

    }

    private void register() {

    }

    /**
     * Checks every field instead of stopping at the first failure, so all errors show at once.
     * Each trimmed value must be non-empty and at least 6 characters long. An empty field gets
     * only the empty-field error, because the length checks require a length above zero.
     */
    private boolean checkInputs(EditText originalPasswd, EditText newPasswdInput, EditText newPasswdRepInput) {
        boolean isLegal = true;
        String newPasswd = newPasswdInput.getText().toString().trim();
        String newPasswdRept = newPasswdRepInput.getText().toString().trim();

        if (TextUtils.isEmpty(newPasswd)) {
            newPasswdInput.setError("密码不允许为空!");
            isLegal = false;
        }

        if (newPasswd.length() < 6 && newPasswd.length() > 0) {
            newPasswdInput.setError("密码最少为6位!");
            isLegal = false;
        }

        if (TextUtils.isEmpty(newPasswdRept)) {
            newPasswdRepInput.setError("密码不允许为空!");
            isLegal = false;
        }

        if (newPasswdRept.length() < 6 && newPasswdRept.length() > 0) {
            newPasswdRepInput.setError("密码最少为6位!");
            isLegal = false;
        }

        String originalPasswdStr = originalPasswd.getText().toString().trim();
        if (TextUtils.isEmpty(originalPasswdStr)) {
            originalPasswd.setError("密码不允许为空!");
            isLegal = false;
        }

        if (originalPasswdStr.length() < 6 && originalPasswdStr.length() > 0) {
            originalPasswd.setError("密码最少为6位!");
            isLegal = false;
        }

        // The old-versus-new comparison runs only after every other check has passed. For example,
        // "abcdef" as both old and new is rejected here only when the repeat field is also valid.
        if (isLegal && TextUtils.equals(originalPasswdStr, newPasswd)) {
            newPasswdInput.setError("新旧密码不允许相同!");
            isLegal = false;
        }

        return isLegal;
    }

}
