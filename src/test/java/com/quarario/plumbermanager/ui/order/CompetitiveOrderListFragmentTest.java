package com.quarario.plumbermanager.ui.order;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.Stub;
import com.quarario.plumbermanager.ui.MainActivity;
import com.quarario.plumbermanager.ui.personal.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import stubs.StubServer;

import static com.quarario.plumbermanager.ui.order.MyOrderListFragmentTest.item;
import static com.quarario.plumbermanager.ui.order.MyOrderListFragmentTest.page;
import static com.quarario.plumbermanager.ui.order.MyOrderListFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J11: the plumber home's page 1 lists the open orders of the plumber's area; grabbing one.
 */
@RunWith(RobolectricTestRunner.class)
public class CompetitiveOrderListFragmentTest {

    private StubServer server;
    private View grab;

    @Before
    public void setUp() {
        server = Stub.fresh();
        Screens.signIn(server, "1001");
        // 2001 closes in two and a half minutes, 2002 in the far future
        OrderDetailActivityTest.serverOrder(server, "2001").addProperty("endtime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 150_000)));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        grab = page(home.getSupportFragmentManager(), R.id.home_vp_pager_container, 1, 2);
    }

    /** The rows, one regular expression each. */
    private static void assertRows(List<String> rows, String... patterns) {
        assertEquals(rows.toString(), patterns.length, rows.size());
        for (int i = 0; i < patterns.length; i++) {
            assertTrue(rows.get(i), rows.get(i).matches(patterns[i]));
        }
    }

    /** Taps the row's grab button and confirms. */
    private void grab(int position) {
        item(grab, position).findViewById(R.id.my_order_item_btn_order_action).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认抢单？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        MyOrderListFragmentTest.settled(grab); // the list reloads at the tap
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void openOrdersOfTheAreaCountDownAndAreGrabbed() {
        // 2003 has expired, 2004 is in another area; the countdown starts at ten minutes at most
        assertRows(rows(grab), "电路检修\\|抢单剩余时间：(10分0|9分5\\d)秒\\|立即抢单", "水管漏水维修\\|抢单剩余时间：2分\\d+秒\\|立即抢单");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertRows(rows(grab), "电路检修\\|抢单剩余时间：(9分0|8分5\\d)秒\\|立即抢单", "水管漏水维修\\|抢单剩余时间：1分\\d+秒\\|立即抢单");
        assertEquals(View.GONE, item(grab, 0).findViewById(R.id.my_order_item_tv_call_customer).getVisibility());

        grab(0);
        Stub.await(() -> "抢单成功!".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject taken = OrderDetailActivityTest.serverOrder(server, "2002");
        assertEquals("1001", taken.get("personageid").getAsString());
        assertEquals("2", taken.get("orderstate").getAsString());
        // the row left shows its own countdown, not the grabbed order's
        assertRows(MyOrderListFragmentTest.settled(grab), "水管漏水维修\\|抢单剩余时间：[0-2]分\\d+秒\\|立即抢单");
    }

    @Test
    public void anOrderSomeoneElseTookIsRefused() {
        JsonObject order = OrderDetailActivityTest.serverOrder(server, "2001");
        order.addProperty("personageid", "1005");
        order.addProperty("orderstate", "2");
        grab(1);
        Stub.await(() -> "该订单已被抢!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1005", order.get("personageid").getAsString());
    }
}
