/*
 * Checks that the two check boxes on TestActivity act as a pair: after each click exactly one of
 * them is checked.
 */
package com.quarario.plumbermanager.ui.test;

import android.widget.CheckBox;

import com.quarario.plumbermanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void checkingOneBoxUnchecksTheOther() {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        CheckBox chk1 = activity.findViewById(R.id.test_chk1);
        CheckBox chk2 = activity.findViewById(R.id.test_chk2);

        chk1.performClick();
        assertTrue(chk1.isChecked());
        assertFalse(chk2.isChecked());
        chk2.performClick();
        assertTrue(chk2.isChecked());
        assertFalse(chk1.isChecked());
        // Unchecking the second box checks the first again instead of leaving both unchecked.
        chk2.performClick();
        assertFalse(chk2.isChecked());
        assertTrue(chk1.isChecked());
    }
}
