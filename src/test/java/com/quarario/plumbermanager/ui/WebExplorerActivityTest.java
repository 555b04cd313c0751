/*
 * Robolectric tests that start WebExplorerActivity the way the order list does, with a
 * CleanerOrder parsed by Gson from short JSON, then read the price breakdown from its text views.
 * Each test builds its own order, so the two cases share no state.
 */
package com.quarario.plumbermanager.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.model.response.order.CleanerOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WebExplorerActivityTest {

    private WebExplorerActivity open(CleanerOrder order) {
        // as CleanerOrderListFragment sends it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebExplorerActivity.class)
                .putExtra(WebExplorerActivity.EXTRA_DATA, order);
        // setup() takes the activity through create, start and resume, so the price views are
        // filled before the test reads them.
        return Robolectric.buildActivity(WebExplorerActivity.class, intent).setup().get();
    }

    // as the server's answer to Waterserve/auntsend arrives
    private static CleanerOrder order(String json) {
        // Gson's fromJson(String) reads leniently, which is why keys need no quotes and values
        // take single quotes; fields left out keep their defaults.
        return new Gson().fromJson(json, CleanerOrder.class);
    }

    private static String text(WebExplorerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void priceDetailWithDiscount() {
        WebExplorerActivity activity = open(order(
                "{title:'日常保洁', prices:'50', actualmoney:'80', featureprice:'0.5'}"));

        assertEquals("日常保洁", text(activity, R.id.order_project));
        assertEquals("￥50.0", text(activity, R.id.order_service_fee));
        // The expected figures fit together: actualmoney 80 at featureprice 0.5 gives a second fee
        // of 80 / 0.5 = 160, the total is 50 + 160 = 210, and the amount due is 210 − 80 = 130.
        assertEquals("￥160.0", text(activity, R.id.order_twice_fee));
        assertEquals("5.0 折", text(activity, R.id.order_discount));
        assertEquals("总计:￥210.0 折扣价:￥80.0", text(activity, R.id.order_total_price));
        assertEquals("￥130.0", text(activity, R.id.order_actual_price));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.discount_coupon).getVisibility());
    }

    @Test
    public void priceDetailWithoutDiscountOrSecondPayment() {
        // With no actualmoney or featureprice, the second fee reads 0, the total equals prices,
        // and the second-payment and coupon rows are both hidden.
        WebExplorerActivity activity = open(order("{title:'深度保洁', prices:'120'}"));

        assertEquals("￥0.0", text(activity, R.id.order_twice_fee));
        assertEquals("总计:￥120.0 折扣价:￥0.0", text(activity, R.id.order_total_price));
        assertEquals("￥120.0", text(activity, R.id.order_actual_price));
        assertEquals(View.GONE, activity.findViewById(R.id.order_twice_pay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.discount_coupon).getVisibility());
    }
}
