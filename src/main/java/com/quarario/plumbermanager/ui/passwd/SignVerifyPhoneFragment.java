/*
 * Lets the user verify a phone number by captcha for either sign-up or password reset, with the
 * mode taken from the fragment's arguments. The send button first asks the server about the
 * number, then requests a captcha and starts a 30-second countdown that locks the button. The next
 * button checks the typed captcha on the server, and on success replaces this fragment with
 * SetPasswdFragment, passing the phone, the captcha and the mode. The click handler, the request
 * callbacks, the timer and onDestroyView all share the isCounting flag so that only one phone
 * check or countdown runs at a time.
 */
package com.quarario.plumbermanager.ui.passwd;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.model.post.sign.Captcha;
import com.quarario.plumbermanager.model.post.sign.LoginData;
import com.quarario.plumbermanager.model.post.sign.Phone;
import com.quarario.plumbermanager.ui.BaseFragment;
import com.quarario.plumbermanager.util.handler.IStaticHandler;
import com.quarario.plumbermanager.util.handler.StaticHandlerFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SignVerifyPhoneFragment extends BaseFragment implements IStaticHandler {

    private static final String TAG = "SignVerifyPhoneFragment";
    private static final String IS_SIGN_UP = "is_sign_up";

    /**
     * Gives one tick per second for 30 seconds in total.
     */
    private static final long NUM_COUNTDOWN = 30 * 1000;
    private static final long COUNT_UNIT = 1000;
    private CountDownTimer timer;
    private Handler mHandler;
    /**
     * True from the start of a phone check until the countdown finishes, the check fails on the
     * network, or the view is destroyed.
     */
    private boolean isCounting;
    /**
     * Read from the arguments in onCreate, and false if no arguments were set.
     */
    private boolean isSignUp;

    @BindView(R.id.root_view)
    LinearLayout mRootLayout;
    @BindView(R.id.sign_et_phone)
    TextInputEditText phoneNumberInput;
    @BindView(R.id.sign_et_captcha)
    TextInputEditText captchaInput;
    @BindView(R.id.btn_send_captcha)
    Button sendCaptchaBtn;
    @BindView(R.id.btn_next)
    Button nextStepBtn;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @OnClick({R.id.btn_send_captcha, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next: {
                // The phone is trimmed but the captcha is passed as typed, so spaces around it
                // make it fail the digits-only check.
                String phone = phoneNumberInput.getText().toString().trim();
                String captcha = captchaInput.getText().toString();
                checkCaptchaValid(phone, captcha);
                break;
            }
            case R.id.btn_send_captcha: {
                String phoneNumber = phoneNumberInput.getText().toString().trim();
                // While the phone check or the countdown runs the click is ignored, so a second tap
                // cannot start a second timer or a second captcha request.
                if (!isCounting) checkPhoneValid(phoneNumber);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_sign_verify_phone;
    }

    @Override
    protected void updateUI() {
    }

    /**
     * The mode goes into the arguments Bundle, which the fragment keeps when it is recreated, and
     * onCreate reads it back from there.
     */
    public static SignVerifyPhoneFragment newInstance(boolean isSignUp) {
        Bundle args = new Bundle();
        args.putBoolean(IS_SIGN_UP, isSignUp);
        SignVerifyPhoneFragment fragment = new SignVerifyPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SignVerifyPhoneFragment() {
        mHandler = StaticHandlerFactory.create(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isSignUp = getArguments().getBoolean(IS_SIGN_UP);
        }
    }

    private void checkPhoneValid(String phoneNumber) {
        // Only the length is checked, so any 11-character trimmed string passes, while a 10-digit
        // entry gets an error on the field.
        final boolean isPhoneValid = phoneNumber.length() == 11;
        if (!isPhoneValid) {
            phoneNumberInput.setError("请输入正确的手机号");
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            // Set before the request so that taps made during the network call are ignored as
            // well.
            isCounting = true;
            mSubscription = mRemoteService.verifyPhone(new Phone(phoneNumber))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        int state = response.getState();
                        String message = response.getMsg();
                        // Sign-up continues only on a non-200 state, password reset only on 200
                        if (state == 200) {
                            if (isSignUp) {
                                quit(message);
                            } else {
                                sendCaptcha(phoneNumber);
                            }
                        } else {
                            if (isSignUp) {
                                sendCaptcha(phoneNumber);
                            } else {
                                quit(message);
                            }
                        }
                    }, throwable -> {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        // The flag is reset only on a network error, so the user can tap send
                        // again to retry.
                        isCounting = false;
                        Toast.makeText(context, "验证码发送失败，请检查网络连接!", Toast.LENGTH_SHORT).show();
                    });
        }
    }

    private void sendCaptcha(String phoneNumber) {
        // The hint is formatted with the phone number before the request, and it is shown only if
        // the send returns state 200.
        String sendHint = getString(R.string.find_passwd_send_captcha_hint, phoneNumber);
        mSubscription = mRemoteService.sendCaptcha(new Phone(phoneNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResponse -> {
                    int state = apiResponse.getState();
                    if (state == 200) {
                        Snackbar.make(rootView, sendHint, Snackbar.LENGTH_LONG).show();
                    }
                }, throwable -> Toast.makeText(context, "验证码发送失败，请检查网络连接!", Toast.LENGTH_SHORT).show());
        // The countdown starts right after subscribing, without waiting for the reply, so the
        // button stays locked for 30 seconds whether or not the send succeeds.
        timer = new CountDownTimer(NUM_COUNTDOWN, COUNT_UNIT) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining milliseconds are integer-divided by 1000, so 12,400 ms left shows
                // as 12.
                String count = getString(R.string.find_passwd_send_countdown, millisUntilFinished / 1000);
                sendCaptchaBtn.setText(count);
            }

            @Override
            public void onFinish() {
                // Restores the original label and re-enables the button, then clears the flag so
                // taps are accepted again.
                sendCaptchaBtn.setText(R.string.find_passwd_send_captcha);
                sendCaptchaBtn.setEnabled(true);
                isCounting = false;
            }
        };
        timer.start();
        isCounting = true;
        sendCaptchaBtn.setEnabled(false);
    }

    private void checkCaptchaValid(@NonNull String phone, @NonNull String captcha) {
        // The captcha must be 4 to 6 digits: "12345" passes, while "12a4" and "123" do not. When
        // it fails, no request is sent and nothing is shown.
        boolean isCaptchaValid = TextUtils.isDigitsOnly(captcha)
                && captcha.length() >= 4 && captcha.length() <= 6;
        if (isCaptchaValid) {
            mSubscription = mRemoteService.verifyCaptcha(new Captcha(phone, captcha))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        int state = response.getState();
                        if (state == 200) {
                            Bundle bundle = new Bundle();
                            // The second field of LoginData is left null here, and the data
                            // travels to SetPasswdFragment under the key "extra_passwd_data"
                            // together with the mode flag.
                            LoginData data = new LoginData(phone, null, captcha);
                            bundle.putParcelable("extra_passwd_data", data);
                            bundle.putBoolean(IS_SIGN_UP, isSignUp);
                            // addToBackStack lets Back return from the password step to this
                            // fragment.
                            fragmentMgr.beginTransaction()
                                    .addToBackStack(TAG)
                                    .replace(R.id.fragment_container, SetPasswdFragment.newInstance(bundle))
                                    .commit();
                        } else {
                            // Any non-200 state shows the server's message and keeps the user on
                            // this screen.
                            Snackbar.make(mRootLayout, response.getMsg(), Snackbar.LENGTH_SHORT).show();
                        }
                    }, throwable -> Toast.makeText(context, "验证失败，请检查网络连接!", Toast.LENGTH_SHORT).show());
        }
    }

    private void quit(String message) {
        Snackbar.make(mRootLayout, message, Snackbar.LENGTH_LONG).show();
        // The 2000 ms delay lets the Snackbar be read before the activity closes; getActivity() is
        // evaluated only when the delay ends, and is null if the user has left by then.
        mHandler.postDelayed(() -> {
            if (getActivity() != null) getActivity().finish();
        }, 2000);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onDestroyView() {
        // Cancelling the timer stops onTick and onFinish from touching sendCaptchaBtn after the
        // views go away. isCounting is reset so that a recreated view starts with the button
        // unlocked.
        if (timer != null) timer.cancel();
        isCounting = false;
        super.onDestroyView();
    }
}
