/*
 * Robolectric tests for page 0 of MainCleanerActivity. Each test resets the stub server, signs in
 * account 1002, opens the home and waits until the page lists five orders. The tests then press
 * row buttons and check three things: the rows as rendered, through helpers shared with
 * MyOrderListFragmentTest; the order records in the stub server's state; and the activities,
 * toasts and dialogs that follow.
 */
package com.quarario.plumbermanager.ui.order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.Stub;
import com.quarario.plumbermanager.model.response.order.CleanerOrder;
import com.quarario.plumbermanager.ui.MainCleanerActivity;
import com.quarario.plumbermanager.ui.WebExplorerActivity;
import com.quarario.plumbermanager.ui.personal.CleanTwiceActivity;
import com.quarario.plumbermanager.ui.personal.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.StubServer;

import static com.quarario.plumbermanager.ui.order.MyOrderListFragmentTest.item;
import static com.quarario.plumbermanager.ui.order.MyOrderListFragmentTest.page;
import static com.quarario.plumbermanager.ui.order.MyOrderListFragmentTest.rows;
import static com.quarario.plumbermanager.ui.order.MyOrderListFragmentTest.settled;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J19a (and J18 for a customer): the cleaner home's page 0 and the second payment it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanerOrderListFragmentTest {

    private StubServer server;
    private ActivityController<MainCleanerActivity> controller;
    private MainCleanerActivity home;
    private View orders;

    /**
     * The stub is reset and the account signed in before the activity is built, so the home's
     * first load already runs against that state.
     */
    @Before
    public void setUp() {
        server = Stub.fresh();
        Screens.signIn(server, "1002");
        controller = Robolectric.buildActivity(MainCleanerActivity.class).setup();
        home = controller.get();
        // Blocks until pager page 0 exists and its list holds exactly 5 rows; any other count
        // keeps it waiting.
        orders = page(home.getSupportFragmentManager(), R.id.home_vp_pager_container, 0, 5);
    }

    /**
     * Joins the server record's orderstate and actualmoney with a space. For example, it gives "3
     * " while actualmoney is still empty and "4 45.5" once the second payment is stored. It
     * returns null when no cleanerOrders entry has that orderid.
     */
    private String orderState(String id) {
        for (com.google.gson.JsonElement o : server.state().getAsJsonArray("cleanerOrders")) {
            if (id.equals(o.getAsJsonObject().get("orderid").getAsString())) {
                return o.getAsJsonObject().get("orderstate").getAsString() + " " + o.getAsJsonObject().get("actualmoney").getAsString();
            }
        }
        return null;
    }

    private static void click(View item, int id) {
        item.findViewById(id).performClick();
        Stub.await(() -> true);
    }

    @Test
    public void ordersByStateStartAndOpen() {
        // loaded when the page is made and again when it resumes: each order once
        assertEquals(Arrays.asList("开荒保洁|服务完成", "厨房保洁|已支付待评价", "擦玻璃|待支付|扫码支付",
                "深度保洁 5小时|上门服务中|二次收款", "日常保洁 3小时|派单中|立即出发"), settled(orders));

        // Row 4 is the dispatched order 3001. Its start button moves the order to state 3 on the
        // server, and the row then offers the second collection.
        click(item(orders, 4), R.id.my_order_item_btn_order_action);
        Stub.await(() -> "3 ".equals(orderState("3001")) && "订单修改成功,请立即出发!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("日常保洁 3小时|上门服务中|二次收款", settled(orders).get(4));

        ShadowActivity shadow = shadowOf(home);
        // Row 2 is awaiting payment. Its button opens the barcode screen with the id under the key
        // order_id, not extra_order_id as on the plumber's list.
        click(item(orders, 2), R.id.my_order_item_btn_order_action);
        Intent barcode = shadow.getNextStartedActivity();
        assertEquals(OrderBarcodeFeatureActivity.class.getName(), barcode.getComponent().getClassName());
        assertEquals("3003", barcode.getStringExtra("order_id"));

        // Tapping the row itself, not a button, opens the detail screen with the whole
        // CleanerOrder as a parcelable.
        item(orders, 1).performClick();
        Intent detail = shadow.getNextStartedActivity();
        assertEquals(WebExplorerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3004", detail.<CleanerOrder>getParcelableExtra(WebExplorerActivity.EXTRA_DATA).getOrderid());
    }

    @Test
    public void secondPaymentIsHeldByTheServer() {
        click(item(orders, 3), R.id.my_order_item_btn_order_action);
        Intent started = shadowOf(home).getNextStartedActivity();
        // The home is paused and stopped while CleanTwiceActivity runs in front of it. The later
        // restart and resume must then bring row 3 up to date.
        controller.pause().stop();
        CleanTwiceActivity twice = Robolectric.buildActivity(CleanTwiceActivity.class, started).setup().get();
        assertEquals("深度保洁 5小时", twice.getSupportActionBar().getTitle().toString());

        // An empty amount is refused on the device with a snackbar, and the server record stays at
        // "3 ".
        Screens.click(twice, R.id.btn_confirm);
        Stub.await(() -> "输入的金额不能为空！".equals(Screens.snackbar(twice)));
        assertEquals("3 ", orderState("3002"));

        ((EditText) twice.findViewById(R.id.edit_input_twice_payment)).setText("45.5");
        // The featuremoney call is made to fail to bring up the network snackbar. Stub.fresh() is
        // called before the retry, which then stores 45.5 with state 4 and finishes the activity.
        server.fail("/Appadmin/Waterindent/featuremoney");
        Screens.click(twice, R.id.btn_confirm);
        Stub.await(() -> "提交二次支付订单失败，请检查网络连接!".equals(Screens.snackbar(twice)));
        Stub.fresh();
        Screens.click(twice, R.id.btn_confirm);
        Stub.await(twice::isFinishing);
        assertEquals("4 45.5", orderState("3002"));

        controller.restart().resume();
        Stub.await(() -> rows(orders).size() == 5 && rows(orders).get(3).equals("深度保洁 5小时|待支付|扫码支付"));
    }

    @Test
    public void callingTheCustomerFollowsTheGrant() {
        click(item(orders, 4), R.id.my_order_item_tv_call_customer);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(request.requestedPermissions));
        // Pops whatever the request started, so that assertCallConfirmed later reads the
        // ACTION_CALL intent rather than an older one.
        shadowOf(home).getNextStartedActivity();
        // a second tap while that request is open: Android answers it at once with empty arrays
        click(item(orders, 4), R.id.my_order_item_tv_call_customer);

        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is delivered by hand with the request's own code and permissions. The expected
        // message has no name before the number.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        MyOrderListFragmentTest.assertCallConfirmed(home, "确定拨打电话给： \n13900000601", "tel:13900000601");
    }
}
