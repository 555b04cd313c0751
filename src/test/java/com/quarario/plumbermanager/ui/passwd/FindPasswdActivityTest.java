/*
 * Drives the forgotten-password screen against the stub server through its three steps: phone
 * check and code send, code verification, and new password. setUp builds the screen with a fresh
 * stub. The tests type into the fields, tap through the main looper, and wait on snackbars and
 * toasts. The results are read back from the stub's users, by logging in through RemoteService, or
 * from the screen finishing after a two-second delay. Failure cases make one endpoint fail at a
 * time and check that the screen keeps its current step.
 */
package com.quarario.plumbermanager.ui.passwd;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.quarario.plumbermanager.App;
import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.Stub;
import com.quarario.plumbermanager.data.remote.RemoteService;
import com.quarario.plumbermanager.model.post.sign.LoginData;
import com.quarario.plumbermanager.util.Encrypt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.StubServer;

import static android.os.Looper.getMainLooper;
import static com.quarario.plumbermanager.ui.sign.SignUpActivityTest.hasSnackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindPasswdActivityTest {

    private static final String PHONE = "13800000001";

    private StubServer server;
    private ActivityController<FindPasswdActivity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        server = Stub.fresh();
        // as LoginActivity's forgot-password link starts it
        controller = Robolectric.buildActivity(FindPasswdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FindPasswdActivity.class)).setup();
        activity = controller.get();
        // Runs anything the screen posted while starting before a test touches it.
        shadowOf(getMainLooper()).idle();
    }

    /** Sends the code (tapping send that often while the phone check is pending), checks it and sets 654321. */
    private void changePassword(int sendTaps) {
        type(R.id.sign_et_phone, PHONE);
        // The server's monitor is held across the taps, so every tap lands while the phone check
        // is still pending, as the method's note describes.
        synchronized (server) {
            for (int i = 0; i < sendTaps; i++) {
                click(R.id.btn_send_captcha);
            }
        }
        Stub.await(() -> hasSnackbar(activity.getWindow().getDecorView(), "验证码已发送至" + PHONE));
        // The code typed is the one the stub recorded for this phone, so verification passes
        // without a real SMS.
        type(R.id.sign_et_captcha, server.smsCode(PHONE));
        click(R.id.btn_next);
        Stub.await(() -> activity.findViewById(R.id.sign_et_passwd_new) != null);

        type(R.id.sign_et_passwd_new, "654321");
        type(R.id.sign_et_passwd_repeat, "654321");
        click(R.id.btn_confirm);
        Stub.await(() -> hasSnackbar(activity.getWindow().getDecorView(), "密码修改成功，请重新登录!"));
    }

    @Test
    public void resetPasswordMakesTheNewOneLogIn() {
        changePassword(1);
        assertEquals("密码修改成功，请重新登陆!", ShadowToast.getTextOfLatestToast());
        // The stub stores the MD5 of the new password.
        assertEquals(Encrypt.md5("654321"), password(PHONE));
        // The screen closes two seconds after success. Idling the main looper for that long runs
        // the delayed close.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());

        // back on the login screen: the new password logs in, the old one no longer does
        RemoteService remote = App.get(activity).getApplicationComponent().webService();
        // Logging in with the new hash must return state 200, and with the old one state 300.
        assertEquals(200, remote.login(new LoginData(PHONE, Encrypt.md5("654321"))).toBlocking().value().getState());
        assertEquals(300, remote.login(new LoginData(PHONE, Encrypt.md5("123456"))).toBlocking().value().getState());
    }

    @Test
    public void unregisteredPhoneIsRefusedAndTheScreenCloses() {
        type(R.id.sign_et_phone, "13900000009");
        click(R.id.btn_send_captcha);
        Stub.await(() -> hasSnackbar(activity.getWindow().getDecorView(), "该手机号未注册"));
        // For an unregistered phone, no code is recorded.
        assertNull(server.smsCode("13900000009"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedRequestsShowAToastAndKeepTheStep() {
        server.fail("/Appadmin/Login/waterifphone");
        type(R.id.sign_et_phone, PHONE);
        click(R.id.btn_send_captcha);
        awaitToast("验证码发送失败，请检查网络连接!");
        // After a failed send, the progress bar is hidden again.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        ShadowToast.reset();
        // Stub.fresh() is called again before the send-code endpoint is made to fail, so this
        // failure is the one the second send meets.
        Stub.fresh().fail("/Appadmin/Login/watersendcode");
        click(R.id.btn_send_captcha);
        awaitToast("验证码发送失败，请检查网络连接!");
        server.fail("/Appadmin/Login/verify");
        type(R.id.sign_et_captcha, "123456");
        click(R.id.btn_next);
        awaitToast("验证失败，请检查网络连接!");
        // A failed verification keeps the screen on the code step, so the password fields are
        // never shown.
        assertNull(activity.findViewById(R.id.sign_et_passwd_new));

        Stub.fresh();
        // Runs every main-looper task due within the next 30 seconds before send is tapped again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        click(R.id.btn_send_captcha);
        Stub.await(() -> hasSnackbar(activity.getWindow().getDecorView(), "验证码已发送至" + PHONE));
        type(R.id.sign_et_captcha, server.smsCode(PHONE));
        click(R.id.btn_next);
        Stub.await(() -> activity.findViewById(R.id.sign_et_passwd_new) != null);
        server.fail("/Appadmin/Login/savewaterpassword");
        type(R.id.sign_et_passwd_new, "654321");
        type(R.id.sign_et_passwd_repeat, "654321");
        click(R.id.btn_confirm);
        awaitToast("密码修改失败，请检查网络连接!");
        // After a failed save, no success toast appears, the progress bar is hidden, and the
        // screen stays open.
        assertFalse(ShadowToast.showedToast("密码修改成功，请重新登陆!"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tappingTwiceAndLeavingBeforeTheDelayedCloseDoNotCrash() {
        // the second tap comes while the phone check is pending
        changePassword(2);
        // the user leaves within the two seconds, here and after the refusal below
        controller.pause().stop().destroy();
        // The delayed close posted before destroy now runs against a destroyed activity, and the
        // test passes as long as nothing throws.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        // setUp is called again to get a fresh stub and a new screen for the second leave-early
        // case.
        setUp();
        type(R.id.sign_et_phone, "13900000009");
        click(R.id.btn_send_captcha);
        Stub.await(() -> hasSnackbar(activity.getWindow().getDecorView(), "该手机号未注册"));
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void awaitToast(String text) {
        Stub.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String password(String phone) {
        synchronized (server) {
            for (JsonElement u : server.state().getAsJsonArray("users")) {
                if (phone.equals(u.getAsJsonObject().get("phone").getAsString())) {
                    return u.getAsJsonObject().get("password").getAsString();
                }
            }
            return null;
        }
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after each tap runs what the click posted, including any re-enabling of the
        // button, before the next step.
        shadowOf(getMainLooper()).idle();
    }
}
