/*
 * Drives SignUpActivity through its steps against a fresh stub server: sending and checking the
 * SMS code, setting the password that creates the user, then submitting the profile with the area
 * picker. Each step replaces the previous step's views in the same activity, so tests wait until a
 * view of the next step is found before typing into it. The server's users JSON, looked up by
 * phone, shows what was created and submitted, and server.fail forces an endpoint to fail.
 * hasSnackbar is public and static because LoginActivityTest uses it as well.
 */
package com.quarario.plumbermanager.ui.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetBehavior;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.Stub;
import com.quarario.plumbermanager.util.Encrypt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    /**
     * Not among the seeded users: the test with two different passwords finds no user with this
     * phone.
     */
    private static final String PHONE = "13900000009";

    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = Stub.fresh();
        // as LoginActivity's sign-up link starts it
        activity = Robolectric.buildActivity(SignUpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class)).setup().get();
        // Lets work posted during creation run before a test types into the first step.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void signUpCreatesTheUserAndSubmitsTheProfile() {
        sendCode(PHONE);
        TextView send = (TextView) activity.findViewById(R.id.btn_send_captcha);
        // After sending, the button shows a seconds countdown and is disabled.
        assertTrue(send.getText().toString().matches("\\d+秒后重新获取"));
        assertFalse(send.isEnabled());

        // server.smsCode gives the code the stub holds for this phone, so the correct code is
        // typed.
        type(R.id.sign_et_captcha, server.smsCode(PHONE));
        click(R.id.btn_next);
        Stub.await(() -> activity.findViewById(R.id.sign_et_passwd_new) != null);
        setPasswd("abc123", "abc123");
        Stub.await(() -> activity.findViewById(R.id.sign_et_name) != null);
        // The user exists as soon as the password step succeeds; the password is stored as the MD5
        // of the plain text and the audit state is "0".
        assertEquals(Encrypt.md5("abc123"), user(PHONE).get("password").getAsString());
        assertEquals("0", user(PHONE).get("auditstate").getAsString());

        click(R.id.sign_tv_audit_detail);
        assertEquals(LoginAuditingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        type(R.id.sign_et_name, "张三");
        click(R.id.sign_rdb_job_cleaner);
        // Rows 0, 0, 2 keep the first province and city and move to the third district, which the
        // server later stores as area 110105.
        pickArea(0, 0, 2);
        assertEquals("北京市-北京市-朝阳区", text(R.id.sign_et_address));
        click(R.id.btn_confirm);
        // After submission the server's user holds audit state "1", the name, identity type "2"
        // and the area id.
        Stub.await(() -> hasSnackbar(activity.getString(R.string.sign_audit_hint)));
        JsonObject user = user(PHONE);
        assertEquals("1", user.get("auditstate").getAsString());
        assertEquals("张三", user.get("name").getAsString());
        assertEquals("2", user.get("identitytype").getAsString());
        assertEquals("110105", user.get("areaid").getAsString());

        // The Snackbar's action finishes the activity.
        activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registeredPhoneIsRefusedAndTheScreenCloses() {
        type(R.id.sign_et_phone, "13800000001");
        click(R.id.btn_send_captcha);
        // A registered phone gets a Snackbar, no code is recorded for it, and the screen closes
        // once two seconds of simulated time have passed.
        Stub.await(() -> hasSnackbar("该手机号已注册"));
        assertNull(server.smsCode("13800000001"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneStepChecksThePhoneAndTheCodeAndEndsTheCountdown() {
        // A 10-digit phone fails the local check, so the field shows an error.
        type(R.id.sign_et_phone, "1390000000");
        click(R.id.btn_send_captcha);
        assertEquals("请输入正确的手机号", ((EditText) activity.findViewById(R.id.sign_et_phone)).getError());

        sendCode(PHONE);
        // the sent-code Snackbar times out first, so the next one can show
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Types a code other than the one sent, whatever the stub generated: if the code is
        // "123456", "654321" is typed instead.
        String wrong = server.smsCode(PHONE).equals("123456") ? "654321" : "123456";
        type(R.id.sign_et_captcha, wrong);
        click(R.id.btn_next);
        Stub.await(() -> hasSnackbar("验证码错误"));
        // The code step stays in place and the password step doesn't appear.
        assertNotNull(activity.findViewById(R.id.sign_et_captcha));
        assertNull(activity.findViewById(R.id.sign_et_passwd_new));

        // With the 3 s above, 30 s of simulated time pass after sending; by then the countdown is
        // over and the button shows its original text and is enabled again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(27));
        assertEquals(activity.getString(R.string.find_passwd_send_captcha), text(R.id.btn_send_captcha));
        assertTrue(activity.findViewById(R.id.btn_send_captcha).isEnabled());
    }

    @Test
    public void differentPasswordsCreateNoUser() {
        verifyPhone(PHONE);
        // The mismatch is reported on the click itself, without waiting: a Snackbar, an error on
        // the repeat field, and no user created.
        setPasswd("abc123", "abc124");
        assertTrue(hasSnackbar("密码设置失败，请重新设置密码!"));
        assertEquals("两次输入密码不同!", ((EditText) activity.findViewById(R.id.sign_et_passwd_repeat)).getError());
        assertNull(user(PHONE));

        // Matching passwords with a failing password endpoint give the network toast, a progress
        // bar back at INVISIBLE and still no user.
        server.fail("/Appadmin/Login/waterpassword");
        setPasswd("abc123", "abc123");
        Stub.await(() -> "注册失败，请检查网络连接!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertNull(user(PHONE));
    }

    @Test
    public void areaWithoutServiceCentreIsRefused() {
        verifyPhone(PHONE);
        setPasswd("abc123", "abc123");
        Stub.await(() -> activity.findViewById(R.id.sign_et_name) != null);
        type(R.id.sign_et_name, "张三");
        // Rows 2, 0, 1 pick the third province, its first city and the second district, an area
        // the server has no service centre for.
        pickArea(2, 0, 1);
        assertEquals("浙江省-杭州市-西湖区", text(R.id.sign_et_address));
        click(R.id.btn_confirm);
        Stub.await(() -> hasSnackbar("当前区域未开通服务中心，如有疑问请联系客服!"));
        assertEquals("0", user(PHONE).get("auditstate").getAsString());

        // A failing area endpoint gives the error_hint2 toast instead of the refusal Snackbar.
        server.fail("/Appadmin/Login/area");
        click(R.id.btn_confirm);
        Stub.await(() -> activity.getString(R.string.error_hint2).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
    }

    /** Sends the code and waits for its Snackbar (the fragment must stay until the answer is in). */
    private void sendCode(String phone) {
        type(R.id.sign_et_phone, phone);
        click(R.id.btn_send_captcha);
        Stub.await(() -> hasSnackbar("验证码已发送至" + phone));
    }

    /**
     * Runs the code step with the correct code and returns once the password step is shown.
     */
    private void verifyPhone(String phone) {
        sendCode(phone);
        type(R.id.sign_et_captcha, server.smsCode(phone));
        click(R.id.btn_next);
        Stub.await(() -> activity.findViewById(R.id.sign_et_passwd_new) != null);
    }

    private void setPasswd(String passwd, String repeat) {
        type(R.id.sign_et_passwd_new, passwd);
        type(R.id.sign_et_passwd_repeat, repeat);
        click(R.id.btn_confirm);
    }

    /** Opens the sheet, drags each wheel by the given rows (province, city, area) and confirms. */
    private void pickArea(int province, int city, int area) {
        // The address field opens the picker's bottom sheet, which must be fully expanded before
        // its wheels are dragged.
        click(R.id.sign_et_address);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED,
                BottomSheetBehavior.from(activity.findViewById(R.id.area_picker_container)).getState());
        drag(R.id.area_picker_province, province);
        drag(R.id.area_picker_city, city);
        drag(R.id.area_picker_area, area);
        click(R.id.area_picker_ok);
    }

    /** A slow drag of the wheel by rows items (no fling), then the wheel settles and reports. */
    private void drag(int id, int rows) {
        View wheel = activity.findViewById(id);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // One row in pixels, 18sp plus 16dp, each rounded on its own: 34 px with density and font
        // scale 1.
        int row = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, dm))
                + Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm));
        long t = SystemClock.uptimeMillis();
        // The full move happens in one step at 500 ms and is held until the release at 1000 ms;
        // with rows 0 the gesture is a tap that settles on the item shown.
        float y = 300;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 50, y - rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, y - rows * row, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private JsonObject user(String phone) {
        // Holds the server's lock while walking its users array; returns the live object of the
        // first user with this phone, or null.
        synchronized (server) {
            for (JsonElement u : server.state().getAsJsonArray("users")) {
                if (phone.equals(u.getAsJsonObject().get("phone").getAsString())) {
                    return u.getAsJsonObject();
                }
            }
            return null;
        }
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idling after each click runs its posted work, so the next click is taken.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private boolean hasSnackbar(String text) {
        return hasSnackbar(activity.getWindow().getDecorView(), text);
    }

    /**
     * Walks the whole view tree depth-first and returns true at the first Snackbar text view with
     * exactly this text; unlike findViewById, which stops at the first matching id, this also
     * finds a newer Snackbar while an older one is still attached.
     */
    public static boolean hasSnackbar(View view, String text) {
        if (view.getId() == android.support.design.R.id.snackbar_text
                && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasSnackbar(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
