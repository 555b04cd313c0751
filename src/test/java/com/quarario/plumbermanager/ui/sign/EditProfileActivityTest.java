/*
 * Drives EditProfileActivity, the profile screen a user reaches when the audit is pending or
 * refused, through field validation, the three-wheel area picker and submission against a fresh
 * stub server. Each test opens the screen for seeded user 1004, fills fields, drags the wheels
 * with synthetic touch events, then checks both the screen (field errors, Snackbars, progress bar,
 * finishing) and the user JSON the server stored. The helpers idle the main looper after every
 * click and drag, so posted work and wheel settling have run before anything is asserted.
 */
package com.quarario.plumbermanager.ui.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.Stub;
import com.quarario.plumbermanager.data.realm.AreaSearchHelper;
import com.quarario.plumbermanager.ui.widget.wheelview.view.WheelCurvedPicker;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    /**
     * Recreated before each test; its state() JSON shows what the activity submitted.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Stub.fresh();
    }

    // as LoginActivity opens it for a user whose audit state is "0" or "3"
    private static EditProfileActivity open(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class)
                .putExtra(EditProfileActivity.UID, uid);
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        // Runs work posted during creation before the test touches any view.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    // ButterKnife's debouncing listener takes clicks again only after the main looper ran
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Drags the wheel up by the given number of rows (textSize + itemSpace px each) slowly enough
     * not to fling, releases it and lets it settle.
     */
    private static void pick(Activity activity, int wheelId, int rows) {
        WheelCurvedPicker wheel = activity.findViewById(wheelId);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // One row in pixels: 18sp plus 16dp, each rounded on its own; with density and font scale
        // 1 this is 18 + 16 = 34 px.
        int row = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, dm))
                + Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm));
        float x = wheel.getWidth() / 2f;
        // Starting one pixel above the bottom edge leaves the most room inside the view for an
        // upward drag.
        float y = wheel.getHeight() - 1;
        long t = SystemClock.uptimeMillis();
        touch(wheel, t, t, MotionEvent.ACTION_DOWN, x, y);
        // The drag reaches half its distance at 300 ms and the full distance at 600 ms, then holds
        // still until the release at 1200 ms, so little velocity remains when the finger lifts.
        touch(wheel, t, t + 300, MotionEvent.ACTION_MOVE, x, y - rows * row / 2f);
        touch(wheel, t, t + 600, MotionEvent.ACTION_MOVE, x, y - rows * row);
        touch(wheel, t, t + 1200, MotionEvent.ACTION_UP, x, y - rows * row);
        // One second of simulated time lets the wheel settle and any dependent wheel be refilled.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * All events of one drag share the same down time, which ties them into a single gesture; the
     * event is recycled once dispatched.
     */
    private static void touch(View view, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String error(Activity activity, int id) {
        // Null when the field shows no error.
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static void awaitSnackbar(Activity activity, String text) {
        // The Snackbar may appear only after a server answer, so its text view is looked up again
        // on every poll.
        Stub.await(() -> {
            TextView view = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
            return view != null && text.equals(view.getText().toString());
        });
    }

    private JsonObject user(String id) {
        // Returns the live JsonObject of the server's user with this id, or null when none
        // matches.
        for (int i = 0; i < server.state().getAsJsonArray("users").size(); i++) {
            JsonObject user = server.state().getAsJsonArray("users").get(i).getAsJsonObject();
            if (user.get("id").getAsString().equals(id)) {
                return user;
            }
        }
        return null;
    }

    @Test
    public void completeProfileWithTheAreaPicker() {
        EditProfileActivity activity = open("1004");

        // An empty submit puts errors on both required fields, sends nothing (the progress bar
        // stays gone) and shows the bad-input Snackbar.
        click(activity, R.id.btn_confirm);
        assertEquals("姓名不能为空!", error(activity, R.id.sign_et_name));
        assertEquals("请选择所在区域!", error(activity, R.id.sign_et_address));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        awaitSnackbar(activity, "信息输入有误,请检查后重新输入!");
        ((EditText) activity.findViewById(R.id.sign_et_name)).setText("欧阳司马长风");
        click(activity, R.id.btn_confirm);
        assertEquals("请输入正确姓名!", error(activity, R.id.sign_et_name));
        assertEquals("0", user("1004").get("auditstate").getAsString());
        // lets that Snackbar time out
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));

        ((EditText) activity.findViewById(R.id.sign_et_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.sign_et_invite_code)).setText("INV1001");
        // The cleaner radio button is what later shows up on the server as identitytype "2".
        click(activity, R.id.sign_rdb_job_cleaner);
        click(activity, R.id.sign_et_address);
        // Each wheel moves one row from its first item, so the second province, its second city
        // and that city's second district are picked.
        pick(activity, R.id.area_picker_province, 1);
        pick(activity, R.id.area_picker_city, 1);
        pick(activity, R.id.area_picker_area, 1);
        click(activity, R.id.area_picker_ok);
        assertEquals("广东省-深圳市-南山区", text(activity, R.id.sign_et_address));

        // A valid submission stores the name, identity type, invite code, the picked district's id
        // and audit state "1" on the server.
        click(activity, R.id.btn_confirm);
        awaitSnackbar(activity, "资料已提交，请耐心等待审核");
        JsonObject user = user("1004");
        assertEquals("张三", user.get("name").getAsString());
        assertEquals("2", user.get("identitytype").getAsString());
        assertEquals("INV1001", user.get("byinvite").getAsString());
        assertEquals("440305", user.get("areaid").getAsString());
        assertEquals("1", user.get("auditstate").getAsString());
        // The Snackbar's action closes the screen.
        click(activity, android.support.design.R.id.snackbar_action);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anotherProvinceRefillsTheWheelsAndAnUnservedAreaIsRefused() {
        EditProfileActivity activity = open("1004");
        ((EditText) activity.findViewById(R.id.sign_et_name)).setText("李四");
        click(activity, R.id.sign_et_address);
        // Same first path as the other test; the next drag of the province wheel then moves one
        // row further.
        pick(activity, R.id.area_picker_province, 1);
        pick(activity, R.id.area_picker_city, 1);
        pick(activity, R.id.area_picker_area, 1);
        // 浙江省: the city wheel is refilled and shows 杭州市 again (a touch without a drag settles
        // on the item shown), the area wheel holds 杭州市's districts
        pick(activity, R.id.area_picker_province, 1);
        pick(activity, R.id.area_picker_city, 0);
        pick(activity, R.id.area_picker_area, 1);
        click(activity, R.id.area_picker_ok);
        assertEquals("浙江省-杭州市-西湖区", text(activity, R.id.sign_et_address));
        // The local area lookup resolves the picked district to 330106.
        assertEquals(330106, AreaSearchHelper.getInstance(activity).getAreaId("西湖区"));
        assertNull(error(activity, R.id.sign_et_address));

        // The server refuses this area: the no-service-centre Snackbar shows, the progress bar is
        // hidden again, and the user keeps audit state "0" and an empty areaid.
        click(activity, R.id.btn_confirm);
        awaitSnackbar(activity, "当前区域未开通服务中心，如有疑问请联系客服!");
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals("0", user("1004").get("auditstate").getAsString());
        assertEquals("", user("1004").get("areaid").getAsString());

        // With the area endpoint failing, the error_hint2 toast shows instead, again with the
        // progress bar gone.
        server.fail("/Appadmin/Login/area");
        click(activity, R.id.btn_confirm);
        Stub.await(() -> activity.getString(R.string.error_hint2).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }
}
