/*
 * Checks that the second-fee bill screen decrypts the order's stored item list into rows. The
 * starting intent is obtained exactly as the detail screen produces it for order 2013 after login.
 * Rows are collected into a title-keyed map, so their order does not matter.
 */
package com.quarario.plumbermanager.ui.order;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TwicePaymentDetailActivityTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void storedBillIsDecryptedIntoItsRows() {
        OrderDetailActivityTest.login();
        TwicePaymentDetailActivity activity = Robolectric.buildActivity(TwicePaymentDetailActivity.class,
                OrderDetailActivityTest.twicePaymentIntent(Stub.fresh(), "2013")).setup().get();

        // The total is looked up from the content root, which holds the inflated layout.
        assertEquals("￥180", text(activity.findViewById(android.R.id.content), R.id.twice_payment_tv_total_price));
        ListView list = (ListView) activity.findViewById(R.id.twice_payment_lv_items);
        ListAdapter adapter = list.getAdapter();
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built afresh from the adapter, and its price and unit-price texts are
            // joined with a space.
            View row = adapter.getView(i, null, list);
            rows.put(text(row, R.id.twice_payment_tv_item_title),
                    text(row, R.id.twice_payment_tv_item_price) + " " + text(row, R.id.twice_payment_tv_item_unit_num));
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("更换水龙头", "￥100.0 ￥50/个");
        expected.put("疏通下水道", "￥80.0 ￥80/次");
        // An item with no price shows ￥0.0 as its amount and a text in place of a unit price.
        expected.put("更换水管", "￥0.0 面议");
        assertEquals(expected, rows);
    }
}
