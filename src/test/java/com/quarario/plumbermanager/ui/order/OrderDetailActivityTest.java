/*
 * Drives OrderDetailActivity against the stub server. Each test starts with a fresh stub and the
 * plumber's login prefs, then opens the screen with a seed order parsed from the stub's own JSON.
 * It taps the action button or a row and checks labels, toasts, snackbars, started intents and the
 * order's stored fields in the stub. The static helpers login, order, serverOrder, open,
 * twicePaymentIntent and click are package-visible, so the payment tests in this package use them
 * to reach the same state.
 */
package com.quarario.plumbermanager.ui.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarario.plumbermanager.App;
import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.Stub;
import com.quarario.plumbermanager.model.response.order.Order;
import com.quarario.plumbermanager.model.response.order.TwicePaymentInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    private StubServer stub;

    @Before
    public void setUp() {
        stub = Stub.fresh();
        login();
    }

    /** The prefs the plumber's login leaves (LoginActivity). */
    static void login() {
        Context app = RuntimeEnvironment.getApplication();
        // uid 1001 is the value that the grab test later expects in the order's personageid.
        App.get(app).getApplicationComponent().prefsHelper().getPrefs().edit()
                .putString("uid", "1001").putString("areaid", "110105").apply();
    }

    /** The seed order as the order lists receive it from the server. */
    static Order order(StubServer stub, String id) {
        // The Order is a snapshot of the stub's JSON at this moment. If the server changes the
        // order afterwards, this object keeps its old state, and the grab test relies on that.
        return new Gson().fromJson(serverOrder(stub, id), Order.class);
    }

    static JsonObject serverOrder(StubServer stub, String id) {
        // Linear search of the stub's orders by their string id. An unknown id throws
        // IllegalArgumentException carrying that id, instead of returning null.
        for (JsonElement e : stub.state().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException(id);
    }

    /** Opened as a row tap in the order lists opens it. */
    static OrderDetailActivity open(Order order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("order_extra", order);
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    /** The intent the second-fee row of a state-4 order starts. */
    static Intent twicePaymentIntent(StubServer stub, String orderId) {
        OrderDetailActivity activity = open(order(stub, orderId));
        TextView fee = (TextView) activity.findViewById(R.id.order_detail_tv_twice_fee);
        // The fee row only becomes visible after the second-fee request has answered. Clicking
        // before then would test an empty row, so the method waits for it.
        Stub.await(() -> activity.findViewById(R.id.order_detail_rl_twice_fee_layout).getVisibility() == View.VISIBLE); // the fee's answer is in
        fee.performClick();
        // getNextStartedActivity removes the intent from the shadow's queue. A second call would
        // return the next one started, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A tap, then the main looper runs what it posted: ButterKnife's click debounce turns clicks
     * back on by a post, and a test that leaves it pending eats the next test's first click.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(OrderDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibleImages(OrderDetailActivity activity) {
        // Counts how many of the three description images are visible, giving 0 to 3.
        int n = 0;
        for (int id : new int[]{R.id.order_detail_sdv_img_desc_one, R.id.order_detail_sdv_img_desc_two,
                R.id.order_detail_sdv_img_desc_three}) {
            n += activity.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    private static String grab(OrderDetailActivity activity) {
        // Taps the action button, confirms the dialog it opens, then waits for the snackbar text
        // view to appear in the decor view. A one-element array carries the found view out of the
        // lambda, because the lambda may only capture effectively final locals.
        click(activity.findViewById(R.id.btn_action));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView[] snack = new TextView[1];
        Stub.await(() -> (snack[0] = (TextView) activity.getWindow().getDecorView()
                .findViewById(android.support.design.R.id.snackbar_text)) != null);
        return snack[0].getText().toString();
    }

    @Test
    public void openOrderIsGrabbedOnce() {
        Order open = order(stub, "2001");
        OrderDetailActivity activity = open(open);
        assertEquals("水管漏水维修", text(activity, R.id.order_detail_tv_order_title));
        assertEquals("立即抢单", text(activity, R.id.btn_action));
        assertEquals(3, visibleImages(activity));
        // Tapping the second image starts a viewer whose image_uri extra must be that image's
        // address.
        activity.findViewById(R.id.order_detail_sdv_img_desc_two).performClick();
        assertEquals("http://images.example/order-2001-b.png",
                shadowOf(activity).getNextStartedActivity().getStringExtra("image_uri"));

        assertEquals("抢单成功！", grab(activity));
        // After a grab, the stub moves the order to state 2 and records the logged-in uid as its
        // taker.
        assertEquals("2", serverOrder(stub, "2001").get("orderstate").getAsString());
        assertEquals("1001", serverOrder(stub, "2001").get("personageid").getAsString());

        // the same (stale) row opened again
        assertEquals("该订单已被抢！", grab(open(open)));
    }

    @Test
    public void startAndSecondChargeByState() {
        OrderDetailActivity started = open(order(stub, "2011"));
        // Order 2011 has no description images, so all three image views stay hidden.
        assertEquals(0, visibleImages(started));
        assertEquals("立即出发", text(started, R.id.btn_action));
        click(started.findViewById(R.id.btn_action));
        // The screen finishes once the server accepts the start. The toast and the stub's state 3
        // are only checked after that.
        Stub.await(started::isFinishing);
        assertEquals("订单修改成功,请立即出发!", ShadowToast.getTextOfLatestToast());
        assertEquals("3", serverOrder(stub, "2011").get("orderstate").getAsString());

        OrderDetailActivity charging = open(order(stub, "2012"));
        assertEquals("二次收费", text(charging, R.id.btn_action));
        // For a state-3 order the button opens the charge screen. It stores the order id in prefs,
        // where PaymentProjectManageActivity looks for it, and closes the detail screen.
        click(charging.findViewById(R.id.btn_action));
        assertEquals(PaymentProjectManageActivity.class.getName(),
                shadowOf(charging).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2012", App.get(charging).getApplicationComponent().prefsHelper().getPrefs()
                .getString("order_id", ""));
        assertTrue(charging.isFinishing());
    }

    @Test
    public void chargedOrderShowsItsBillAndCode() {
        OrderDetailActivity activity = open(order(stub, "2013"));
        TextView fee = (TextView) activity.findViewById(R.id.order_detail_tv_twice_fee);
        Stub.await(() -> activity.findViewById(R.id.order_detail_rl_twice_fee_layout).getVisibility() == View.VISIBLE); // the fee's answer is in
        // Order 2013's second fee from the stub is 180, shown with the currency sign and no
        // decimals.
        assertEquals("￥180", fee.getText().toString());

        fee.performClick();
        Intent bill = shadowOf(activity).getNextStartedActivity();
        assertEquals(TwicePaymentDetailActivity.class.getName(), bill.getComponent().getClassName());
        // The bill screen receives the whole TwicePaymentInfo as a parcelable, and its order id
        // must match the order tapped.
        TwicePaymentInfo info = bill.getParcelableExtra("extra_payment_info");
        assertEquals("2013", info.getOrderId());

        assertEquals("扫码验证", text(activity, R.id.btn_action));
        click(activity.findViewById(R.id.btn_action));
        Intent code = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderBarcodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("2013", code.getStringExtra("extra_order_id"));
    }

    @Test
    public void aFailedSecondFeeLoadSaysSo() {
        // The failure is set before opening, so the screen's first second-fee request already
        // fails.
        stub.fail("/Appadmin/Waterindent/information");
        OrderDetailActivity activity = open(order(stub, "2013"));
        Stub.await(() -> "获取二次收费信息失败，请检查网络连接!".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed load, the progress bar is hidden and the scan button is still offered.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals("扫码验证", text(activity, R.id.btn_action));
    }
}
