/*
 * Checks that the income screen of a signed-in seeded user shows the five figures the stub server
 * holds for that user; Screens.signIn leaves the local user row and prefs as a log-in would,
 * before the activity is created, so the screen loads user 1001's figures.
 */
package com.quarario.plumbermanager.ui.personal;

import android.app.Activity;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.quarario.plumbermanager.ui.personal.Screens.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PersonalMyIncomeActivityTest {

    @Test
    public void showsTheFiveFiguresOfTheUser() {
        Screens.signIn(Stub.fresh(), "1001");
        Activity activity = Robolectric.setupActivity(PersonalMyIncomeActivity.class);
        // The figures arrive asynchronously, so the test waits until the total no longer reads
        // "￥0" and only then reads all five texts.
        Stub.await(() -> !text(activity, R.id.personal_income_tv_total_income).equals("￥0"));

        assertEquals("￥8650.0", text(activity, R.id.personal_income_tv_monthly_normal_income));
        assertEquals("36单", text(activity, R.id.personal_income_tv_monthly_order_number));
        assertEquals("￥865.0", text(activity, R.id.personal_income_tv_monthly_distri_income));
        assertEquals("￥7785.0", text(activity, R.id.personal_income_tv_monthly_total_income));
        assertEquals("￥1280.5", text(activity, R.id.personal_income_tv_total_income));
    }
}
