/*
 * Checks that the audit notice stays open until its root view is clicked and then finishes.
 */
package com.quarario.plumbermanager.ui.sign;

import android.app.Activity;

import com.quarario.plumbermanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginAuditingActivityTest {

    @Test
    public void tapAnywhereClosesTheNotice() {
        Activity activity = Robolectric.setupActivity(LoginAuditingActivity.class);
        assertFalse(activity.isFinishing());
        // A click on the whole root view, not on a button, is what closes it.
        activity.findViewById(R.id.root_view).performClick();
        assertTrue(activity.isFinishing());
    }
}
