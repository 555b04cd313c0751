/*
 * Walks a signed-in plumber through editing the address, from the profile screen to the server and
 * local storage and back. drag scrolls an area-picker wheel with a slow down-move-up gesture, then
 * runs the main looper for a second so the wheel can settle. pickPlace opens SearchAddressActivity
 * from the detail field and types into its toolbar SearchView. It then clicks the single
 * suggestion in the popup and returns that activity's result to the edit screen. The test checks
 * the pre-area refusal, the area and place choice, and the saved fields. It then reopens the
 * screen and covers a failed save and a retry.
 */
package com.quarario.plumbermanager.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.Stub;
import com.quarario.plumbermanager.model.post.address.ModifyAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.StubServer;

import static com.quarario.plumbermanager.ui.personal.Screens.click;
import static com.quarario.plumbermanager.ui.personal.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalEditAddressActivityTest {

    /** A finger drag on a wheel by dy pixels (slow, so it does not fling), then lets it settle. */
    private static void drag(View wheel, int dy) {
        // All three events share this down time; only their event times advance, 1000 ms apart.
        long t = SystemClock.uptimeMillis();
        // The touch starts at y=1000, so dy is measured from there; a negative dy drags upward.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 1000 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 1000 + dy, 0));
        // Twenty steps of 50 ms advance the main looper a total of 1000 ms.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Opens the place search from the detail field, searches query in 海淀区, picks its only hit, name, and hands it back. */
    private static void pickPlace(PersonalEditAddressActivity edit, String query, String name) {
        click(edit, R.id.personal_edit_address_et_edit_address_detail);
        Intent searchIntent = shadowOf(edit).getNextStartedActivity();
        // The search is scoped to the district chosen on the edit screen, passed as EXTRA_TEXT.
        assertEquals("海淀区", searchIntent.getStringExtra(Intent.EXTRA_TEXT));
        SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class, searchIntent)
                .setup().get();
        // Runs pending main-looper work so the toolbar menu and its search action exist before
        // they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = search.findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Kept so the wait below can tell the suggestion popup from any popup already shown, which
        // may be null.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        searchView.setQuery(query, false);
        Stub.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.addressList);
        // Exactly one suggestion must match, so a second in-district hit for the query fails the
        // test.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(name, text(row, android.R.id.text1));
        assertEquals("北京市海淀区", text(row, android.R.id.text2));
        // The row click sets the search activity's result intent, which the next line forwards.
        list.performItemClick(row, 0, 0);
        // Robolectric does not route results between activities, so the search result is handed to
        // the edit screen with the original request intent.
        shadowOf(edit).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
    }

    @Test
    public void pickAreaAndPlaceThenSave() {
        StubServer server = Stub.fresh();
        Screens.signIn(server, "1001");
        PersonalEditProfileActivity profile = Robolectric.setupActivity(PersonalEditProfileActivity.class);
        click(profile, R.id.personal_edit_profile_btn_edit_address);
        // Kept because it is used twice: to reopen the edit screen and to return its result to the
        // profile.
        Intent editIntent = shadowOf(profile).getNextStartedActivity();
        PersonalEditAddressActivity edit = Robolectric.buildActivity(PersonalEditAddressActivity.class, editIntent)
                .setup().get();

        // a detail before an area is refused
        click(edit, R.id.personal_edit_address_et_edit_address_detail);
        // The refusal appears as a snackbar, and no search activity is expected here.
        Stub.await(() -> "请先选择地址!".equals(Screens.snackbar(edit)));

        click(edit, R.id.personal_edit_address_tv_select_address);
        // A zero-pixel drag still sends down, move and up and waits out the settle time.
        drag(edit.findViewById(R.id.area_picker_province), 0);      // 北京市 → its cities and districts
        // A drag of 2000 pixels goes past the end of the list, so the wheel stops on its last
        // item.
        drag(edit.findViewById(R.id.area_picker_area), -2000);      // to the last district, 海淀区
        click(edit, R.id.area_picker_ok);
        // The chosen area id is written to shared preferences under "areaid"; the "" default makes
        // a missing key fail the comparison.
        assertEquals("110108", Screens.app().prefsHelper().getPrefs().getString("areaid", ""));
        // The label joins the province and the city plus district with one space.
        assertEquals("北京市 北京市海淀区", text(edit, R.id.personal_edit_address_tv_select_address));

        pickPlace(edit, "大厦", "中关村大厦");     // 国贸大厦 lies in 朝阳区, outside the region
        // The filled detail is province, district and place name separated by spaces.
        assertEquals("北京市 海淀区 中关村大厦", text(edit, R.id.personal_edit_address_et_edit_address_detail));
        click(edit, R.id.personal_edit_address_tv_confirm_address);
        Stub.await(edit::isFinishing);

        // Reads the first entry of "users", which this test treats as user 1001.
        JsonObject user = server.state().getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals("110108", user.get("areaid").getAsString());
        // Coordinates are stored as strings with four decimals on the server and in the local DB
        // alike.
        assertEquals("39.9836", user.get("latitude").getAsString());
        assertEquals("116.3163", user.get("longitude").getAsString());
        assertEquals("北京市 海淀区 中关村大厦", user.get("specificaddress").getAsString());
        assertEquals("北京市 海淀区 中关村大厦", Screens.app().userDao().getProfileById("1001").getAddress());
        ModifyAddress local = Screens.app().userDao().getUserLocation("1001");
        assertEquals("39.9836", local.getLocation().getLat());
        assertEquals("116.3163", local.getLocation().getLng());

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Forwarding the edit result updates the profile screen's address label.
        shadowOf(profile).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("北京市 海淀区 中关村大厦", text(profile, R.id.personal_edit_profile_tv_address));

        // reopened: the saved area is restored; picking only a new place keeps its id
        PersonalEditAddressActivity again = Robolectric.buildActivity(PersonalEditAddressActivity.class, editIntent)
                .setup().get();
        // The reopened screen reads the saved area back, even though no area is picked again.
        assertEquals("北京市 北京市海淀区", text(again, R.id.personal_edit_address_tv_select_address));
        pickPlace(again, "颐和园", "颐和园");
        // the filled detail is edited; a failed save says so and stays, a second try saves the edit
        ((EditText) again.findViewById(R.id.personal_edit_address_et_edit_address_detail)).setText("北京市 海淀区 颐和园 东门");
        server.fail("/Appadmin/Wateraddress/wateraddressupate");
        click(again, R.id.personal_edit_address_tv_confirm_address);
        Stub.await(() -> "修改失败，请检查网络连接!".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the progress dialog is dismissed and the screen stays open for another try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(again.isFinishing());
        // The second confirm that follows is expected to succeed, and the assertions below still
        // read through server.
        Stub.fresh();
        click(again, R.id.personal_edit_address_tv_confirm_address);
        Stub.await(again::isFinishing);
        user = server.state().getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals("北京市 海淀区 颐和园 东门", user.get("specificaddress").getAsString());
        // Only the place changed, so the area id stays "110108" on the server and locally.
        assertEquals("110108", user.get("areaid").getAsString());
        assertEquals("110108", Screens.app().userDao().getUserLocation("1001").getAreaid());
    }
}
