/*
 * Covers the account screen and the withdraw screen it opens, for a signed-in user on a reset
 * StubServer. The first test reads the balance and money-flow rows and stops the account screen.
 * It then validates three bad withdraw amounts, withdraws 100 with a double tap, and returns the
 * new balance. Finally it restarts the account screen to see the new row. The other tests show
 * that a zero balance starts no withdraw screen and that a failed history load shows a message and
 * no rows. row lays out the RecyclerView before reading a row's texts, and rows counts adapter
 * items.
 */
package com.quarario.plumbermanager.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.Stub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.StubServer;

import static com.quarario.plumbermanager.ui.personal.Screens.click;
import static com.quarario.plumbermanager.ui.personal.Screens.snackbar;
import static com.quarario.plumbermanager.ui.personal.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalMyAccountActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Stub.fresh();
    }

    /**
     * Returns null when no user has the id; callers then fail on the dereference.
     */
    private JsonObject serverUser(String id) {
        for (JsonElement user : server.state().getAsJsonArray("users")) {
            if (id.equals(user.getAsJsonObject().get("id").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** Row texts of the money flow list: date, state, mode and amount. */
    private static String row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.personal_my_account_rv_money_flow);
        // A RecyclerView creates no view holders until measured and laid out, so without these two
        // calls findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // Three texts joined by single spaces, so an empty mode yields two spaces, as in "已到账
        // ￥500".
        return text(item, R.id.personal_my_account_item_tv_type) + " " + text(item, R.id.personal_my_account_item_tv_mode)
                + " " + text(item, R.id.personal_my_account_item_tv_money);
    }

    private static int rows(Activity activity) {
        // Counts adapter items, which need no layout, unlike row.
        return ((RecyclerView) activity.findViewById(R.id.personal_my_account_rv_money_flow)).getAdapter().getItemCount();
    }

    @Test
    public void withdrawLowersTheBalanceAndIsListed() {
        Screens.signIn(server, "1001");
        ActivityController<PersonalMyAccountActivity> controller =
                Robolectric.buildActivity(PersonalMyAccountActivity.class).setup();
        PersonalMyAccountActivity account = controller.get();
        Stub.await(() -> text(account, R.id.personal_my_account_item_tv_balance).equals("￥1280.50") && rows(account) == 2);
        assertEquals("已到账 转入 ￥500", row(account, 0));
        assertEquals("已到账 提现 ￥200", row(account, 1));

        click(account, R.id.personal_my_account_item_btn_withdraw);
        Intent started = shadowOf(account).getNextStartedActivity();
        assertEquals(PersonalMyAccountWithdrawActivity.class.getName(), started.getComponent().getClassName());
        // Pausing and stopping puts the account screen in the background while the withdraw screen
        // is in front; it is restarted after the result is delivered.
        controller.pause().stop();

        PersonalMyAccountWithdrawActivity withdraw =
                Robolectric.buildActivity(PersonalMyAccountWithdrawActivity.class, started).setup().get();
        assertEquals("账户余额：￥1280.50", text(withdraw, R.id.personal_my_account_item_tv_balance));
        assertEquals("银行卡：622202******90123", text(withdraw, R.id.personal_my_account_item_tv_bank_card));
        EditText amount = withdraw.findViewById(R.id.personal_my_account_item_et_withdraw_count);

        click(withdraw, R.id.btn_confirm_withdraw);
        // Each invalid amount is reported through the field's error, not a snackbar.
        assertEquals("输入金额不能为空!", amount.getError().toString());
        amount.setText("1300");
        click(withdraw, R.id.btn_confirm_withdraw);
        // 1300 is more than the balance of 1280.50; the field is also cleared.
        assertEquals("提现金额不能大于账户余额!", amount.getError().toString());
        assertEquals("", amount.getText().toString());
        // A lone "." is not a number, so it hits the third check.
        amount.setText(".");
        click(withdraw, R.id.btn_confirm_withdraw);
        assertEquals("输入金额不正确!", amount.getError().toString());
        // None of the three rejected attempts reached the server, so the balance is unchanged.
        assertEquals("1280.50", serverUser("1001").get("balance").getAsString());

        // A second tap while the first request is in flight sends nothing more.
        amount.setText("100");
        // Called directly twice in a row; the balance below drops only once, by 100.
        withdraw.onClick();
        withdraw.onClick();
        Stub.await(() -> "提现成功,我们会在5个工作日转账到您的银行卡!".equals(snackbar(withdraw)));
        // 1280.50 − 100 = 1180.50, the same on the server and in the local DB.
        assertEquals("1180.50", serverUser("1001").get("balance").getAsString());
        assertEquals("1180.50", Screens.app().userDao().getUserAccountInfo("1001").getAmount());
        Stub.await(withdraw::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(withdraw).getResultCode());
        Intent result = shadowOf(withdraw).getResultIntent();
        assertEquals("1180.50", result.getStringExtra(PersonalMyAccountActivity.EXTRA_BALANCE));

        shadowOf(account).receiveResult(started, Activity.RESULT_OK, result);
        // The restart reloads the screen, which must then show the new balance and a third row.
        controller.restart().start().resume();
        Stub.await(() -> text(account, R.id.personal_my_account_item_tv_balance).equals("￥1180.50") && rows(account) == 3);
        // The new withdrawal is listed first and its amount prints as "100.0", unlike the seeded
        // "500".
        assertEquals("处理中 提现 ￥100.0", row(account, 0));
    }

    @Test
    public void zeroBalanceBlocksTheWithdrawScreen() {
        Screens.signIn(server, "1001");
        serverUser("1001").addProperty("balance", "0.00");
        // The second withdrawal record is the one shown at row 0, "已到账 转入 ￥500" in the first test,
        // so its mode comes out empty.
        server.state().getAsJsonArray("withdrawals").get(1).getAsJsonObject().add("mode", JsonNull.INSTANCE);
        PersonalMyAccountActivity account = Robolectric.setupActivity(PersonalMyAccountActivity.class);
        Stub.await(() -> text(account, R.id.personal_my_account_item_tv_balance).equals("￥0.00") && rows(account) == 2);
        assertEquals("已到账  ￥500", row(account, 0));

        click(account, R.id.personal_my_account_item_btn_withdraw);
        Stub.await(() -> "您的账户余额为零，不能提现!".equals(snackbar(account)));
        // The zero balance stops the click before any activity starts.
        assertNull(shadowOf(account).getNextStartedActivity());
    }

    @Test
    public void failedHistoryShowsAMessage() {
        Screens.signIn(server, "1001");
        // Only the history request fails, and the list stays empty.
        server.fail("/Appadmin/Waterserve/extractdisplay");
        PersonalMyAccountActivity account = Robolectric.setupActivity(PersonalMyAccountActivity.class);
        Stub.await(() -> "请求数据错误！".equals(snackbar(account)));
        assertEquals(0, rows(account));
    }
}
