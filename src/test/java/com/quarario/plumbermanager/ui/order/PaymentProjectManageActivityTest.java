/*
 * Walks the second-charge flow across its screens: manage, then the category list, then the item
 * list, then back to manage. Robolectric only records started activities, so each hop pops the
 * next started intent and builds its target screen by hand. The selection travels as JSON in
 * extra_selected_data, and the manage screen totals it. Confirming sends the bill for the order id
 * kept in prefs. setUp puts 2012 there, and the stub then stores the new state, the amount and the
 * encrypted item list on that order.
 */
package com.quarario.plumbermanager.ui.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quarario.plumbermanager.App;
import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.Stub;
import com.quarario.plumbermanager.model.local.PaymentItem;
import com.quarario.plumbermanager.util.Encrypt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.StubServer;

import static com.quarario.plumbermanager.ui.order.OrderDetailActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentProjectManageActivityTest {

    private StubServer stub;

    @Before
    public void setUp() {
        stub = Stub.fresh();
        OrderDetailActivityTest.login();
        // as OrderDetailActivity / OrderListFragment leave it for a state-3 order
        App.get(RuntimeEnvironment.getApplication()).getApplicationComponent().prefsHelper().getPrefs().edit()
                .putString("order_id", "2012").apply();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Checks that the intent targets the expected screen before building it. A wrong hop then
        // fails as a class-name mismatch instead of a later cast or lookup error.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Manage → add → the category at the position → the items screen, loaded. */
    private static PaymentProjectClassTwoActivity category(PaymentProjectManageActivity manage, int position) {
        click(manage.findViewById(R.id.payment_project_tv_add_project));
        PaymentProjectClassOneActivity one = start(PaymentProjectClassOneActivity.class, next(manage));
        ListView categories = (ListView) one.findViewById(R.id.payment_project_one_lv_list);
        // The category adapter is set only after the stub answers, and the stub has exactly two
        // categories. Position 0 is the one holding the plumbing items and position 1 the one
        // holding the lamp item.
        Stub.await(() -> categories.getAdapter() != null);
        assertEquals(2, categories.getAdapter().getCount());
        // performItemClick with a null view and the position as id is enough to fire the list's
        // item listener.
        categories.performItemClick(null, position, position);
        PaymentProjectClassTwoActivity two = start(PaymentProjectClassTwoActivity.class, next(one));
        ExpandableListView items = (ExpandableListView) two.findViewById(R.id.payment_project_two_elv_list);
        Stub.await(() -> items.getExpandableListAdapter() != null);
        return two;
    }

    /** Taps "+" on the item's row the given number of times. */
    private static void add(PaymentProjectClassTwoActivity two, String title, int times) {
        ExpandableListView list = (ExpandableListView) two.findViewById(R.id.payment_project_two_elv_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Each child row is built afresh with no convertView, found by its title text, and
                // its add button is tapped times times. An unknown title fails with an
                // AssertionError naming it.
                View row = adapter.getChildView(g, c, false, null, list);
                if (((TextView) row.findViewById(R.id.item_project_two_tv_item_title)).getText().equals(title)) {
                    for (int i = 0; i < times; i++) {
                        row.findViewById(R.id.item_project_two_iv_add).performClick();
                    }
                    return;
                }
            }
        }
        throw new AssertionError(title);
    }

    private static View manageRow(PaymentProjectManageActivity manage, String name) {
        ListView list = (ListView) manage.findViewById(R.id.payment_project_lv_selected_items);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Same lookup for the manage screen's selected-items list. A missing name throws an
            // AssertionError with that name.
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.item_project_two_tv_item_title)).getText().equals(name)) {
                return row;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void billIsPickedTotalledAndSubmittedOnce() {
        // started with no extras, as its callers start it
        PaymentProjectManageActivity manage = start(PaymentProjectManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentProjectManageActivity.class));
        click(manage.findViewById(R.id.btn_confirm));
        // With no selection at all, confirm on the manage screen only shows a toast and sends
        // nothing.
        assertEquals("请先选择服务项目!", ShadowToast.getTextOfLatestToast());

        PaymentProjectClassTwoActivity water = category(manage, 0);
        click(water.findViewById(R.id.btn_confirm));
        // The items screen also refuses to confirm while every quantity is zero.
        assertEquals("您尚未选择收费项目", ShadowToast.getTextOfLatestToast());
        add(water, "更换水龙头", 2);
        add(water, "疏通下水道", 1);
        add(water, "更换水管", 1);
        click(water.findViewById(R.id.btn_confirm));
        manage = start(PaymentProjectManageActivity.class, next(water));
        // The unit prices are 50 and 80, and the third item has no price. So 2×50 + 1×80 + 1×0
        // gives 180.0.
        assertEquals("总计：￥180.0", text(manage, R.id.payment_project_tv_total_price));

        // a second category joins the first selection
        PaymentProjectClassTwoActivity power = category(manage, 1);
        add(power, "安装灯具", 1);
        click(power.findViewById(R.id.btn_confirm));
        manage = start(PaymentProjectManageActivity.class, next(power));
        // The lamp item adds 60, so 180 + 60 gives 240.0. One more tap on its row in the manage
        // list gives 180 + 2×60 = 300.0.
        assertEquals("总计：￥240.0", text(manage, R.id.payment_project_tv_total_price));
        manageRow(manage, "安装灯具").findViewById(R.id.item_project_two_iv_add).performClick();
        assertEquals("总计：￥300.0", text(manage, R.id.payment_project_tv_total_price));
        // The intent of this manage screen is kept so that the same submission can be replayed
        // later.
        Intent again = manage.getIntent();

        click(manage.findViewById(R.id.btn_confirm));
        Stub.await(() -> "提交二次支付订单成功!".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = OrderDetailActivityTest.serverOrder(stub, "2012");
        // A successful submit moves order 2012 from state 3 to 4 and stores the total as moneying.
        assertEquals("4", order.get("orderstate").getAsString());
        assertEquals("300.0", order.get("moneying").getAsString());
        // The item list is stored encrypted, with the MD5 of the order id as key. Decrypting it
        // gives the JSON list of PaymentItem, with quantities held as strings.
        List<PaymentItem> bill = new Gson().fromJson(
                Encrypt.decrypt(Encrypt.md5("2012"), order.get("information").getAsString()),
                new TypeToken<List<PaymentItem>>() {}.getType());
        Map<String, String> quantities = new HashMap<>();
        for (PaymentItem item : bill) {
            quantities.put(item.getName(), item.getNum());
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("更换水龙头", "2");
        expected.put("疏通下水道", "1");
        expected.put("更换水管", "1");
        // The lamp count is 2 because the extra tap on the manage row counts as well as the one on
        // the items screen.
        expected.put("安装灯具", "2");
        assertEquals(expected, quantities);

        // Submitting again for an order already at state 4 is refused by the server with a
        // duplicate-submission toast.
        PaymentProjectManageActivity twice = start(PaymentProjectManageActivity.class, again);
        click(twice.findViewById(R.id.btn_confirm));
        Stub.await(() -> "该订单已提交，请勿重复提交!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void lastItemRemovedLeavesNothingToSubmit() {
        // Seeds the manage screen directly with one item, quantity 1 at price 50, bypassing the
        // category screens.
        PaymentProjectManageActivity manage = start(PaymentProjectManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentProjectManageActivity.class)
                        .putExtra("extra_selected_data", "[{\"id\":\"101\",\"num\":\"1\",\"name\":\"更换水龙头\","
                                + "\"price\":\"50\",\"unitName\":\"个\"}]"));
        View subtract = manageRow(manage, "更换水龙头").findViewById(R.id.item_project_two_iv_subtract);
        // The first tap takes the quantity from 1 to 0, which gives a total of 0.0 while the row
        // stays. A tap at zero asks for confirmation, and accepting removes the row.
        subtract.performClick();
        assertEquals("总计：￥0.0", text(manage, R.id.payment_project_tv_total_price));
        subtract.performClick();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, ((ListView) manage.findViewById(R.id.payment_project_lv_selected_items)).getAdapter().getCount());

        click(manage.findViewById(R.id.btn_confirm));
        // Once the list is emptied this way, confirm again only shows a toast and sends nothing.
        assertEquals("请选择服务项目!", ShadowToast.getTextOfLatestToast());
    }

    private static PaymentProjectManageActivity manage(String items) {
        return start(PaymentProjectManageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PaymentProjectManageActivity.class).putExtra("extra_selected_data", items));
    }

    @Test
    public void editsStayWhenItemsAreAdded() {
        PaymentProjectManageActivity manage = manage("[{\"id\":\"101\",\"num\":\"1\",\"name\":\"更换水龙头\",\"price\":\"50\","
                + "\"unitName\":\"个\"},{\"id\":\"103\",\"num\":\"1\",\"name\":\"疏通下水道\",\"price\":\"80\",\"unitName\":\"次\"}]");
        // 50 goes to 2×50 = 100. The 80 item is subtracted to zero and then removed, so the total
        // is 100.0.
        manageRow(manage, "更换水龙头").findViewById(R.id.item_project_two_iv_add).performClick();
        View subtract = manageRow(manage, "疏通下水道").findViewById(R.id.item_project_two_iv_subtract);
        subtract.performClick();
        subtract.performClick();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("总计：￥100.0", text(manage, R.id.payment_project_tv_total_price));

        PaymentProjectClassTwoActivity power = category(manage, 1);
        add(power, "安装灯具", 1);
        click(power.findViewById(R.id.btn_confirm));
        // 100 + 60 gives 160.0, which shows that the manage-screen edits survive the round trip
        // through the items screen.
        assertEquals("总计：￥160.0", text(start(PaymentProjectManageActivity.class, next(power)), R.id.payment_project_tv_total_price));
    }

    @Test
    public void aFailedSubmitSaysSo() {
        // With the submit endpoint failing, the order must stay at state 3.
        stub.fail("/Appadmin/Waterindent/affirm");
        PaymentProjectManageActivity manage = manage("[{\"id\":\"101\",\"num\":\"1\",\"name\":\"更换水龙头\","
                + "\"price\":\"50\",\"unitName\":\"个\"}]");
        click(manage.findViewById(R.id.btn_confirm));
        Stub.await(() -> "订单提交失败,请检查网络连接!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", OrderDetailActivityTest.serverOrder(stub, "2012").get("orderstate").getAsString());
    }

    @Test
    public void aCategoryWithoutItemsOrAFailedLoadSaysSo() {
        // "13": a category with no items yet (the server answers 300); then "11" while its items fail to load
        for (String category : new String[]{"13", "11"}) {
            if (category.equals("11")) {
                // Only the second pass makes the item request fail. The toast queue is cleared so
                // that the first pass's identical toast cannot satisfy this pass's wait.
                stub.fail("/Appadmin/Waterindent/maxtitle");
                ShadowToast.reset();
            }
            start(PaymentProjectClassTwoActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaymentProjectClassTwoActivity.class)
                    .putExtra(PaymentProjectClassTwoActivity.EXTRA_PROJ_NAME, "XX01")
                    .putExtra(PaymentProjectClassTwoActivity.EXTRA_PROJ_NAME_ID, category));
            Stub.await(() -> "查找二次收费项目失败，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
            // The latest dialog, shown while the items load, must be dismissed in both cases.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
