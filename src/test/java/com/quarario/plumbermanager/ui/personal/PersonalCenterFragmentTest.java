/*
 * Drives the personal centre page of the plumber and cleaner home activities under Robolectric,
 * against a StubServer that setUp resets before each test. The centre helper signs a user in and
 * changes that user's balance on the server. It then builds the home activity, pages its ViewPager
 * to the centre, and waits until the balance view shows the server's value. Each test then checks
 * the profile fields shown and that the avatar opens GalleryActivity with the avatar URL.
 * assertEntries checks that each entry starts its screen, and each test ends on the
 * customer-service call.
 */
package com.quarario.plumbermanager.ui.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonElement;
import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.Stub;
import com.quarario.plumbermanager.ui.MainActivity;
import com.quarario.plumbermanager.ui.MainCleanerActivity;
import com.quarario.plumbermanager.ui.order.MyOrderListFragmentTest;
import com.quarario.plumbermanager.ui.view.GalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import stubs.StubServer;

import static com.quarario.plumbermanager.ui.personal.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J15 and J19b (and J18 for customer service): the personal centres, the plumber home's page 2
 * and the cleaner home's page 1.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

    /**
     * Reassigned by setUp before every test; tests read and edit its JSON state directly.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Stub.fresh();
    }

    /** Signs in, sets the server balance apart from the one the local DB holds, opens the home's page. */
    private <T extends Activity> T centre(Class<T> home, String uid, int page, String balance) {
        // The user must exist in the server's "users" array, since the loop below only touches the
        // entry whose id matches uid.
        Screens.signIn(server, uid);
        for (JsonElement user : server.state().getAsJsonArray("users")) {
            if (uid.equals(user.getAsJsonObject().get("id").getAsString())) {
                // The balance is stored as a JSON string, for example "99.50", so the wait below
                // can match it as text.
                user.getAsJsonObject().addProperty("balance", balance);
            }
        }
        // setup() runs the activity through create, start and resume before the pager is touched.
        T activity = Robolectric.buildActivity(home).setup().get();
        ((ViewPager) activity.findViewById(R.id.home_vp_pager_container)).setCurrentItem(page);
        // Checks for the view first because the page may not be inflated yet. It then uses
        // contains rather than equals because the two homes format the balance differently,
        // "￥99.50" versus "账户余额：￥88.00".
        Stub.await(() -> activity.findViewById(R.id.personal_center_tv_account_balance) != null
                && text(activity, R.id.personal_center_tv_account_balance).contains(balance));
        return activity;
    }

    /** Each entry opens its screen. */
    private static void assertEntries(Activity home, int[] ids, Class<?>... screens) {
        // getNextStartedActivity pops the started intents in order, so each click must start
        // exactly one activity or every later index is off by one. screens must have at least
        // ids.length entries, or the loop throws ArrayIndexOutOfBoundsException.
        ShadowActivity shadow = shadowOf(home);
        for (int i = 0; i < ids.length; i++) {
            Screens.click(home, ids[i]);
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void plumberCentre() {
        MainActivity home = centre(MainActivity.class, "1001", 2, "99.50");
        assertEquals("￥99.50", text(home, R.id.personal_center_tv_account_balance));
        Stub.await(() -> text(home, R.id.personal_center_tv_name).equals("张师傅")); // read on the io thread
        assertEquals("13800000001", text(home, R.id.personal_center_tv_phone_number));
        assertEquals("INV1001", text(home, R.id.personal_center_tv_invitation_code));
        // Awaited like the name, since the number appears only after an asynchronous load.
        Stub.await(() -> text(home, R.id.custom_phone).equals("400-8200105"));

        Screens.click(home, R.id.personal_center_riv_avatar);
        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The avatar URL travels to the gallery in the "image_uri" extra.
        assertEquals("http://images.example/avatar-1001.png", gallery.getStringExtra("image_uri"));
        assertEntries(home, new int[]{R.id.personal_center_tv_personal_profile_entry, R.id.personal_center_tv_select_address_entry,
                        R.id.personal_center_tv_my_income_entry, R.id.personal_center_tv_my_account_entry},
                PersonalEditProfileActivity.class, PersonalEditAddressActivity.class, PersonalMyIncomeActivity.class,
                PersonalMyAccountActivity.class);

        // calling customer service: the permission first, then the call
        Screens.click(home, R.id.personal_center_phone_customer);
        // Clicking only asks for CALL_PHONE here; the confirmation comes after the grant is fed
        // back below.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(request.requestedPermissions));
        // Drops the next started intent from the queue, so later checks see only what follows the
        // grant.
        shadowOf(home).getNextStartedActivity();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not answer permission requests by itself, so the grant is set on the
        // application and the callback is invoked by hand with the same request code.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // On this page both the dialog and the tel: URI carry the number without hyphens.
        MyOrderListFragmentTest.assertCallConfirmed(home, "确定拨打电话给： 客服\n4008200105", "tel:4008200105");
    }

    @Test
    public void cleanerCentre() {
        MainCleanerActivity home = centre(MainCleanerActivity.class, "1002", 1, "88.00");
        assertEquals("账户余额：￥88.00", text(home, R.id.personal_center_tv_account_balance));
        Stub.await(() -> text(home, R.id.personal_center_tv_name).equals("李阿姨")); // read on the io thread
        assertEquals("13800000002", text(home, R.id.personal_center_tv_phone_number));

        Screens.click(home, R.id.personal_center_riv_avatar);
        assertEquals("http://images.example/avatar-1002.png", shadowOf(home).getNextStartedActivity().getStringExtra("image_uri"));
        assertEntries(home, new int[]{R.id.personal_center_tv_personal_profile_entry, R.id.personal_center_tv_select_address_entry,
                        R.id.personal_center_tv_my_account_entry},
                PersonalEditProfileActivity.class, PersonalEditAddressActivity.class, PersonalMyAccountActivity.class);

        // the area's customer-service phone is what the call dials
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // A wall-clock deadline 300 ms ahead; Stub.await polls until it has passed.
        long end = System.currentTimeMillis() + 300;
        Stub.await(() -> System.currentTimeMillis() > end); // the phone's answer is in
        // Unlike the plumber page, this entry raises no permission request in the test, because
        // CALL_PHONE was granted just above.
        Screens.click(home, R.id.personal_center_tv_contact_service_entry);
        // Here the hyphenated number is dialled as shown, in both the message and the URI.
        MyOrderListFragmentTest.assertCallConfirmed(home, "确定拨打电话给客服?\n400-8200105", "tel:400-8200105");
    }
}
