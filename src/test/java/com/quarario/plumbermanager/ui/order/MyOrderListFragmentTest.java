/*
 * Robolectric tests for page 0 of MainActivity. Its child pager holds account 1001's dispatched
 * list (6 rows) and grabbed list (2 rows). The static helpers here are also reused by the other
 * list tests. They find a pager page by the tag FragmentPagerAdapter gives it, wait for its row
 * count, lay the list out and flatten each row into text. The tests compare that text with the
 * stub server's records after a click, or after an onRefresh reload that follows a change to those
 * records.
 */
package com.quarario.plumbermanager.ui.order;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.Stub;
import com.quarario.plumbermanager.model.response.order.Order;
import com.quarario.plumbermanager.ui.MainActivity;
import com.quarario.plumbermanager.ui.personal.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J10 (and J18 for a customer): the plumber home's page 0, whose two child pages list the orders
 * dispatched to the plumber and the orders the plumber grabbed.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderListFragmentTest {

    private StubServer server;
    private MainActivity home;

    @Before
    public void setUp() {
        server = Stub.fresh();
        Screens.signIn(server, "1001");
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A page of the home's pager, or of a child pager, once its list shows `count` rows. */
    static View page(FragmentManager fm, int pagerId, int position, int count) {
        Stub.await(() -> fm.findFragmentByTag("android:switcher:" + pagerId + ":" + position) != null);
        View page = fm.findFragmentByTag("android:switcher:" + pagerId + ":" + position).getView();
        Stub.await(() -> ((RecyclerView) page.findViewById(R.id.orders_rv_order_list)).getAdapter().getItemCount() == count);
        return page;
    }

    /** The row at a position, laid out (all rows fit). */
    static View item(View page, int position) {
        RecyclerView list = page.findViewById(R.id.orders_rv_order_list);
        // Measuring 1000 × 20000 px exactly and laying out gives every row a view holder.
        // findViewHolderForAdapterPosition returns null for rows that were not laid out, so the
        // list must be tall enough for all of them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each row as the user reads it: title|status|the visible buttons. */
    static List<String> rows(View page) {
        List<String> rows = new ArrayList<>();
        int count = ((RecyclerView) page.findViewById(R.id.orders_rv_order_list)).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            View item = item(page, i);
            // Buttons are appended only when visible, the no-charge one before the action one,
            // e.g. "下水道疏通|上门服务中|无需收费|二次收费". item lays the list out again for each row.
            rows.add(Screens.text(item, R.id.my_order_item_tv_order_title) + "|" + Screens.text(item, R.id.my_order_item_tv_order_status)
                    + shown(item, R.id.my_order_no_payment_twice) + shown(item, R.id.my_order_item_btn_order_action));
        }
        return rows;
    }

    private static String shown(View item, int id) {
        View view = item.findViewById(id);
        // A view the row layout lacks counts as hidden, as do INVISIBLE and GONE views.
        return view != null && view.getVisibility() == View.VISIBLE ? "|" + Screens.text(item, id) : "";
    }

    /** The rows once the reloads in flight have come back: each order listed once. */
    static List<String> settled(View page) {
        // Waits 500 ms of wall-clock time for reloads in flight, then fails if two rows read the
        // same. Two different orders with identical text would fail it too.
        long end = System.currentTimeMillis() + 500;
        Stub.await(() -> System.currentTimeMillis() > end);
        List<String> rows = rows(page);
        assertEquals(rows.toString(), new HashSet<>(rows).size(), rows.size());
        return rows;
    }

    private View myOrders(int position, int count) {
        Fragment mine = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.home_vp_pager_container + ":0");
        // The dispatched and grabbed lists are pages of a pager inside the home's page 0 fragment,
        // so they are found through its child fragment manager.
        return page(mine.getChildFragmentManager(), R.id.my_order_vp_lists, position, count);
    }

    /** The child page's fragment: its onRefresh is what a swipe calls. */
    private OrderListFragment list(int position) {
        Fragment mine = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.home_vp_pager_container + ":0");
        // Returns null if that child page has not been created yet, so the tests call myOrders
        // first.
        return (OrderListFragment) mine.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.my_order_vp_lists + ":" + position);
    }

    private String orderState(String id) {
        return OrderDetailActivityTest.serverOrder(server, id).get("orderstate").getAsString();
    }

    private void click(View item, int id) {
        item.findViewById(id).performClick();
        Stub.await(() -> true);
    }

    @Test
    public void bothListsShowTheirOrdersByState() {
        assertEquals(Arrays.asList("管道检修|服务完成", "开关更换|已支付待评价", "灯具安装|待确认|扫码确认",
                "水路改造|待支付|扫码验证", "下水道疏通|上门服务中|无需收费|二次收费", "更换水龙头|派单中|立即出发"),
                rows(myOrders(0, 6)));
        assertEquals(Arrays.asList("洗手池安装|上门服务中|无需收费|二次收费", "阀门更换|派单中|立即出发"), rows(myOrders(1, 2)));

        // the user switches between the two lists by tab
        TabLayout tabs = home.findViewById(R.id.my_order_tabs);
        assertEquals("派单", tabs.getTabAt(0).getText().toString());
        assertEquals("已抢单", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.my_order_vp_lists)).getCurrentItem());
    }

    @Test
    public void anOrderInState0IsNotListed() {
        // Order 2013 is row 3, "水路改造|待支付". Once its server state is 0, the reload drops it and the
        // list shrinks from 6 to 5 rows.
        myOrders(0, 6);
        OrderDetailActivityTest.serverOrder(server, "2013").addProperty("orderstate", "0");
        list(0).onRefresh();
        assertEquals(Arrays.asList("管道检修|服务完成", "开关更换|已支付待评价", "灯具安装|待确认|扫码确认",
                "下水道疏通|上门服务中|无需收费|二次收费", "更换水龙头|派单中|立即出发"), rows(myOrders(0, 5)));
    }

    @Test
    public void everyRowButAnOpenOrdersCanCallTheCustomer() {
        View dispatched = myOrders(0, 6);
        // 2011 is row 5. In state 1 it stays listed but loses its call button.
        OrderDetailActivityTest.serverOrder(server, "2011").addProperty("orderstate", "1");
        list(0).onRefresh();
        Stub.await(() -> rows(dispatched).size() == 6
                && item(dispatched, 5).findViewById(R.id.my_order_item_tv_call_customer).getVisibility() == View.GONE);
        // a reload binds the rows again, to holders other rows had
        list(0).onRefresh();
        settled(dispatched);
        // Rows 0–4 must all show the button again. A bind that only ever hides it would leave a
        // recycled holder hidden here.
        for (int i = 0; i < 5; i++) {
            assertEquals(View.VISIBLE, item(dispatched, i).findViewById(R.id.my_order_item_tv_call_customer).getVisibility());
        }
    }

    @Test
    public void startServiceAndNoChargeMoveTheOrderOnTheServer() {
        View dispatched = myOrders(0, 6);
        // Row 5 (2011) moves to state 3 on the server, and the row then offers both no-charge and
        // second collection.
        click(item(dispatched, 5), R.id.my_order_item_btn_order_action);
        Stub.await(() -> "3".equals(orderState("2011")) && "订单修改成功,请立即出发!".equals(ShadowToast.getTextOfLatestToast()));
        // the list reloads (twice: at the click and after the answer), each order once
        assertEquals("更换水龙头|上门服务中|无需收费|二次收费", settled(dispatched).get(5));

        // The no-charge button on row 4 sets 2012 to state 7, and the row moves to awaiting
        // confirmation. 2021 on the grabbed list keeps state 2.
        click(item(dispatched, 4), R.id.my_order_no_payment_twice);
        Stub.await(() -> "7".equals(orderState("2012")) && "服务完成，等待用户确认!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下水道疏通|待确认|扫码确认", settled(dispatched).get(4));
        assertEquals("2", orderState("2021"));
    }

    @Test
    public void rowsOpenTheirScreens() {
        View dispatched = myOrders(0, 6);
        ShadowActivity shadow = shadowOf(home);
        // Each row state opens its own screen with its own extra key. Awaiting payment (2013) uses
        // extra_order_id, and awaiting confirmation (2014) uses extra_order_id_no.
        click(item(dispatched, 3), R.id.my_order_item_btn_order_action);
        Intent barcode = shadow.getNextStartedActivity();
        assertEquals(OrderBarcodeActivity.class.getName(), barcode.getComponent().getClassName());
        assertEquals("2013", barcode.getStringExtra("extra_order_id"));

        click(item(dispatched, 2), R.id.my_order_item_btn_order_action);
        Intent confirm = shadow.getNextStartedActivity();
        assertEquals(OrderBarcodeNoTwiceActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("2014", confirm.getStringExtra("extra_order_id_no"));

        View grabbed = myOrders(1, 2);
        click(item(grabbed, 0), R.id.my_order_item_btn_order_action);
        // The grabbed row's second-collection button passes order id 2022 through the shared
        // preferences key order_id rather than an intent extra.
        assertEquals(PaymentProjectManageActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("2022", Screens.app().prefsHelper().getPrefs().getString("order_id", ""));

        // Tapping the row itself opens OrderDetailActivity with the whole Order under order_extra.
        item(grabbed, 1).performClick();
        Intent detail = shadow.getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2021", detail.<Order>getParcelableExtra("order_extra").getId());
    }

    @Test
    public void callingTheCustomerAsksForThePermissionFirst() {
        View dispatched = myOrders(0, 6);
        ShadowActivity shadow = shadowOf(home);
        click(item(dispatched, 5), R.id.my_order_item_tv_call_customer);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(request.requestedPermissions));
        // Drains the started-activity queue, so that assertCallConfirmed later reads the
        // ACTION_CALL intent.
        shadow.getNextStartedActivity();
        // Without the permission, the tap only requests CALL_PHONE; no confirm dialog appears
        // until the result arrives.
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The result is delivered by hand with the request's code. The dialog then shows row 5's
        // customer name and number.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertCallConfirmed(home, "确定拨打电话给： 郑女士\n13900000511", "tel:13900000511");

        // granted already: the confirm dialog comes at once
        click(item(dispatched, 4), R.id.my_order_item_tv_call_customer);
        assertCallConfirmed(home, "确定拨打电话给： 钱先生\n13900000512", "tel:13900000512");
    }

    /** The latest dialog asks to call; its OK starts ACTION_CALL with the number. */
    public static void assertCallConfirmed(Activity host, String message, String tel) {
        // Reads the newest dialog and presses OK, then reads the oldest started activity not yet
        // taken. Callers must therefore drain any earlier intents, or this check would read the
        // wrong one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stub.await(() -> true);
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(tel, call.getDataString());
    }
}
