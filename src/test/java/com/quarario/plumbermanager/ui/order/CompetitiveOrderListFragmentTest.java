package com.quarario.plumbermanager.ui.order;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J11: the plumber home's page 1 lists the open orders of the plumber's area; grabbing one.
 */
@RunWith(RobolectricTestRunner.class)
public class CompetitiveOrderListFragmentTest {

    private StubServer server;
    private MainActivity home;
    private View grab;

    @Before
    public void setUp() {
        server = Stub.fresh();
        Screens.signIn(server, "1001");
        // 2001 closes in two and a half minutes, 2002 in the far future
        OrderDetailActivityTest.serverOrder(server, "2001").addProperty("endtime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 150_000)));
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        grab = page(home.getSupportFragmentManager(), R.id.home_vp_pager_container, 1, 2);
    }

    /** The rows, one regular expression each. */
    private static void assertRows(List<String> rows, String... patterns) {
        assertEquals(rows.toString(), patterns.length, rows.size());
        for (int i = 0; i < patterns.length; i++) {
            assertTrue(rows.get(i), rows.get(i).matches(patterns[i]));
        }
    }

    /** The page's fragment: its onRefresh is what a swipe calls. */
    private CompetitiveOrderListFragment fragment() {
        return (CompetitiveOrderListFragment) home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.home_vp_pager_container + ":1");
    }

    /** Taps the row's grab button and confirms. */
    private void grab(int position) {
        item(grab, position).findViewById(R.id.my_order_item_btn_order_action).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认抢单？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        MyOrderListFragmentTest.settled(grab); // the list stays as it is while the dialog is open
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

    @Test
    public void aFailedLoadSaysSoAndStopsTheSpinner() {
        server.fail("/Appadmin/Waterindent/filtrate");
        SwipeRefreshLayout swipe = grab.findViewById(R.id.orders_swipe_refresh_list);
        swipe.setRefreshing(true);
        fragment().onRefresh();
        Stub.await(() -> "获取订单失败，请检查网络连接!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void scrolledRowsCountDownTheirOwnOrders() {
        // four more open orders, closing in 3.5, 5.5, 7.5 and 9.5 minutes
        JsonArray orders = server.state().getAsJsonArray("orders");
        for (int i = 1; i <= 4; i++) {
            JsonObject order = OrderDetailActivityTest.serverOrder(server, "2001").deepCopy();
            order.addProperty("id", "203" + i);
            order.addProperty("project", "订单" + i);
            order.addProperty("endtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(System.currentTimeMillis() + (2 * i + 1) * 60_000 + 30_000)));
            orders.add(order);
        }
        fragment().onRefresh();
        RecyclerView list = grab.findViewById(R.id.orders_rv_order_list);
        Stub.await(() -> list.getAdapter().getItemCount() == 6);
        // a screen one row high: down to the last row and back up to the first
        for (int position : new int[]{0, 5, 0}) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 1);
        }
        // all rows on screen again: once they have settled, a second on, each shows its own order's time
        for (int i = 0; i < 2; i++) {
            rows(grab);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertRows(rows(grab), "订单4\\|抢单剩余时间：9分[0-3]\\d秒\\|立即抢单", "订单3\\|抢单剩余时间：7分\\d+秒\\|立即抢单",
                "订单2\\|抢单剩余时间：5分\\d+秒\\|立即抢单", "订单1\\|抢单剩余时间：3分\\d+秒\\|立即抢单",
                "电路检修\\|抢单剩余时间：(9分[45]|10分0)\\d秒\\|立即抢单", "水管漏水维修\\|抢单剩余时间：2分\\d+秒\\|立即抢单");
    }
}
