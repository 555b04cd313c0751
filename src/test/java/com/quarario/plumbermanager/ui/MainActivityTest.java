/*
 * Drives the app under Robolectric against the stub server, which setUp resets before each test
 * through Stub.fresh. A test logs in with a seeded phone through LoginActivityTest.logIn, then
 * acts only through views: clicks, drags and the permission callback. After each of these the main
 * looper runs and frames are drawn, so paging and animations finish. Assertions read the pagers'
 * fragments by their adapter tags, the app's preferences and the UserDao row where a location fix
 * lands. Location fixes go to the shadow LocationManager while some real time passes, since the
 * location SDK works on its own thread.
 */
package com.quarario.plumbermanager.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarario.plumbermanager.App;
import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.Stub;
import com.quarario.plumbermanager.model.post.address.ModifyAddress;
import com.quarario.plumbermanager.model.response.address.LatLng;
import com.quarario.plumbermanager.ui.order.CleanerOrderListFragment;
import com.quarario.plumbermanager.ui.order.CompetitiveOrderListFragment;
import com.quarario.plumbermanager.ui.order.MyOrderListFragment;
import com.quarario.plumbermanager.ui.personal.CleanerCenterFragment;
import com.quarario.plumbermanager.ui.personal.PersonalCenterFragment;
import com.quarario.plumbermanager.ui.sign.LoginActivity;
import com.quarario.plumbermanager.ui.sign.SignUpActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.StubServer;

import static android.os.Looper.getMainLooper;
import static com.quarario.plumbermanager.ui.sign.LoginActivityTest.logIn;
import static com.quarario.plumbermanager.ui.sign.LoginActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two homes (J7, J19) reached by logging in from the launcher: pages, tabs, titles, quit (J8),
 * the one-time location (J9), and a plumber's walk from log-in to a grabbed order in "my orders".
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The Snackbar text the home shows when location permission is refused; matched exactly.
     */
    private static final String LOCATION_HINT = "请提供完整权限，以定位您当前位置!";

    /**
     * Reset to seed state before each test; logInWithoutLocation edits its users in place, and the
     * reset undoes that for the next test.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Stub.fresh();
    }

    @Test
    public void plumberHomeHasThreePagesFollowedByTitleTintAndQuitIcon() {
        // Seeded phone 13800000001 logs in as a plumber and lands on MainActivity; 13800000002 is
        // the cleaner and lands on MainCleanerActivity.
        Activity home = logIn("13800000001");
        assertTrue(home instanceof MainActivity);
        int[] tabs = {R.id.nav_bottom_my_order, R.id.nav_bottom_compete_order, R.id.nav_bottom_personal};
        assertEquals(3, pager(home).getAdapter().getCount());
        // Each step checks pager position, fragment class, title, tab tint and the quit icon,
        // which shows only on the personal page.
        assertPage(home, tabs, 0, home.getString(R.string.my_order_title), MyOrderListFragment.class, false);
        click(home, R.id.nav_bottom_compete_order);
        assertPage(home, tabs, 1, "抢单", CompetitiveOrderListFragment.class, false);
        // Swipes move one page at a time, so from page 1 a forward swipe reaches page 2 and a back
        // swipe returns to page 1.
        swipe(pager(home), true);
        assertPage(home, tabs, 2, "个人中心", PersonalCenterFragment.class, true);
        swipe(pager(home), false);
        assertPage(home, tabs, 1, "抢单", CompetitiveOrderListFragment.class, false);
        click(home, R.id.nav_bottom_my_order);
        assertPage(home, tabs, 0, "我的订单", MyOrderListFragment.class, false);
    }

    @Test
    public void cleanerHomeHasTwoPages() {
        Activity home = logIn("13800000002");
        assertTrue(home instanceof MainCleanerActivity);
        int[] tabs = {R.id.nav_bottom_my_order, R.id.nav_bottom_personal};
        assertEquals(2, pager(home).getAdapter().getCount());
        assertPage(home, tabs, 0, "我的订单", CleanerOrderListFragment.class, false);
        click(home, R.id.nav_bottom_personal);
        assertPage(home, tabs, 1, "个人中心", CleanerCenterFragment.class, true);
        swipe(pager(home), false);
        assertPage(home, tabs, 0, "我的订单", CleanerOrderListFragment.class, false);
    }

    @Test
    public void quitReturnsToTheLoginScreenWithThePhoneAndClearsThePrefs() {
        Activity home = logIn("13800000001");
        // the address keys as PersonalEditAddressActivity leaves them
        String[][] kept = {{"area_modify", "北京市-北京市-朝阳区"}, {"modify_area", "朝阳区"}, {"modify_address", "三里屯路19号"}};
        // Written after login, so only quit decides whether they survive.
        for (String[] key : kept) {
            prefs().edit().putString(key[0], key[1]).apply();
        }
        quit(home, R.id.nav_bottom_personal, "13800000001");
        // The plumber's quit keeps exactly these three keys and nothing else, so the count must
        // equal kept.length.
        assertEquals(kept.length, prefs().getAll().size());
        for (String[] key : kept) {
            assertEquals(key[1], prefs().getString(key[0], null));
        }

        // The cleaner's quit, by contrast, leaves the preferences empty, the address keys kept
        // above included.
        home = logIn("13800000002");
        quit(home, R.id.nav_bottom_personal, "13800000002");
        assertTrue(prefs().getAll().isEmpty());
    }

    /** Opens the personal page, taps quit and confirms; checks the login screen that follows. */
    private void quit(Activity home, int personalTab, String phone) {
        click(home, personalTab);
        click(home, R.id.appbar_iv_quit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否退出登录?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Drops any launches queued earlier, so getNextStartedActivity returns the one the confirm
        // button starts.
        shadowOf(home).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Confirming finishes the home and starts LoginActivity.
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Started from the recorded intent, so the new login screen gets what the home put in it;
        // its username field must show the phone that was logged in.
        Activity login = start(next);
        assertEquals(phone, ((TextView) login.findViewById(R.id.login_et_username)).getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void grantedLocationIsStoredOnceAndTheClientStops() {
        // GPS is switched on before the home exists.
        LocationManager gps = gps();
        // The plumber's seeded coordinates are blanked, so after login the home asks for the
        // location permission.
        Activity home = logInWithoutLocation("13800000001");
        answerLocationRequest(home, PackageManager.PERMISSION_GRANTED);
        // Waits until the DAO holds a location for uid 1001, the plumber's id in the seed.
        LatLng stored = awaitFix(gps, "1001");
        // the SDK hands the point back in the GCJ-02 datum used in China
        assertEquals(39.9087, stored.getNumLat(), 0.01);
        assertEquals(116.3975, stored.getNumLng(), 0.01);
        // After the first stored fix the app's listener must be gone, so no further fixes reach
        // it.
        Stub.await(() -> shadowOf(gps).getLocationUpdateListeners().isEmpty());

        // the cleaner home, with the permission already held, asks nothing
        prefs().edit().clear().apply();
        home = logInWithoutLocation("13800000002");
        assertTrue(home instanceof MainCleanerActivity);
        // No request is recorded on this activity, because ACCESS_FINE_LOCATION was granted to the
        // application in the plumber step; the fix is still stored, now for uid 1002.
        assertNull(shadowOf(home).getLastRequestedPermission());
        assertEquals(116.3975, awaitFix(gps, "1002").getNumLng(), 0.01);
        Stub.await(() -> shadowOf(gps).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void refusedLocationShowsTheHintAndStoresNothing() {
        LocationManager gps = gps();
        Activity home = logInWithoutLocation("13800000001");
        answerLocationRequest(home, PackageManager.PERMISSION_DENIED);
        // The refusal shows the hint as a Snackbar; hasSnackbar searches the view tree for that
        // text.
        assertTrue(SignUpActivityTest.hasSnackbar(home.getWindow().getDecorView(), LOCATION_HINT));
        // Fifteen simulated seconds of fixes; with no listener registered none of them reaches the
        // store, so uid 1001 stays without a location.
        fixes(gps, 15);
        assertTrue(shadowOf(gps).getLocationUpdateListeners().isEmpty());
        assertNull(stored("1001"));
    }

    @Test
    public void plumberGrabsAnOrderAndFindsItUnderMyOrders() {
        Activity home = logIn("13800000001");
        click(home, R.id.nav_bottom_compete_order);
        // The grab list on page 1; its rows load asynchronously from the stub server, hence the
        // awaits rather than direct reads.
        RecyclerView grab = page(home, 1).getView().findViewById(R.id.orders_rv_order_list);
        Stub.await(() -> titles(grab).contains("水管漏水维修"));
        // Taps the action button of the row titled 水管漏水维修, then confirms the dialog that tap
        // opens.
        row(grab, "水管漏水维修").findViewById(R.id.my_order_item_btn_order_action).performClick();
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stub.await(() -> "抢单成功!".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast the list reloads without the grabbed order, while the other
        // seeded order, 电路检修, stays.
        Stub.await(() -> titles(grab).contains("电路检修") && !titles(grab).contains("水管漏水维修"));

        click(home, R.id.nav_bottom_my_order);
        View myOrders = page(home, 0).getView();
        TabLayout tabs = myOrders.findViewById(R.id.my_order_tabs);
        // Tab 1 of the inner TabLayout is the grabbed-orders list; its label is checked against
        // the string resource.
        assertEquals(home.getString(R.string.my_order_competed), tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        settle(home.getWindow().getDecorView());
        ViewPager lists = myOrders.findViewById(R.id.my_order_vp_lists);
        // The inner pager's fragments live in the page's child fragment manager, tagged with the
        // inner ViewPager's id and position 1.
        View grabbed = page(home, 0).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + lists.getId() + ":1").getView();
        RecyclerView list = grabbed.findViewById(R.id.orders_rv_order_list);
        // A pull to refresh makes this list fetch again, so the grabbed order shows.
        pull(grabbed);
        Stub.await(() -> titles(list).contains("水管漏水维修"));
    }

    // ---------------------------------------------------------------- helpers

    private static SharedPreferences prefs() {
        // The app's own preferences, the ones quit keeps or clears, reached through the
        // application component.
        return App.get(RuntimeEnvironment.getApplication()).getApplicationComponent().prefsHelper().getPrefs();
    }

    private static ViewPager pager(Activity home) {
        return home.findViewById(R.id.home_vp_pager_container);
    }

    /** The fragment the home's pager shows at the position. */
    private static Fragment page(Activity home, int position) {
        // The pager adapter tags its fragments as android:switcher:<pager id>:<position>; a page
        // not created yet is not found and gives null.
        return ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.home_vp_pager_container + ":" + position);
    }

    /**
     * Settles after the click, so page changes and tab tints finish before the assertions.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle(activity.getWindow().getDecorView());
    }

    /**
     * Draws frames a second apart, as the screen would: scrolls and view animations advance only
     * while drawn.
     */
    private static void settle(View view) {
        View root = view.getRootView();
        // A bitmap the size of the root view, so draw() covers every view on the screen.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        try {
            // the frame time ViewRootImpl gives the views before it draws them
            Field attach = View.class.getDeclaredField("mAttachInfo");
            attach.setAccessible(true);
            Object info = attach.get(root);
            Field time = info.getClass().getDeclaredField("mDrawingTime");
            time.setAccessible(true);
            // Three frames, each a simulated second apart: a draw advances animations to the frame
            // time set just before it, and idleFor runs the posted work and moves the clock on.
            for (int i = 0; i < 3; i++) {
                time.setLong(info, SystemClock.uptimeMillis());
                root.draw(canvas);
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void assertPage(Activity home, int[] tabs, int position, String title, Class<?> page, boolean quit) {
        assertEquals(position, pager(home).getCurrentItem());
        assertEquals(page, page(home, position).getClass());
        assertEquals(title, ((TextView) home.findViewById(R.id.appbar_tv_title)).getText().toString());
        assertEquals(quit ? View.VISIBLE : View.GONE, home.findViewById(R.id.appbar_iv_quit).getVisibility());
        // The selected tab's text and top compound drawable use blue, every other tab gray_img;
        // the drawable is tinted with a MULTIPLY colour filter.
        for (int i = 0; i < tabs.length; i++) {
            int colour = ContextCompat.getColor(home, i == position ? R.color.blue : R.color.gray_img);
            TextView tab = home.findViewById(tabs[i]);
            assertEquals(colour, tab.getCurrentTextColor());
            assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.MULTIPLY), tab.getCompoundDrawables()[1].getColorFilter());
        }
    }

    /** A finger drag across most of the pager's width: to the next page or back to the previous one. */
    private static void swipe(View pager, boolean next) {
        // For a 1080 px wide pager, next drags from x 972 to 108 and back drags from 108 to 972,
        // both at half height.
        float from = pager.getWidth() * (next ? 0.9f : 0.1f);
        float to = pager.getWidth() * (next ? 0.1f : 0.9f);
        float y = pager.getHeight() / 2f;
        drag(pager, from, y, to, y);
    }

    /** A finger pull down the list: SwipeRefreshLayout's refresh gesture. */
    private static void pull(View swipeRefresh) {
        float x = swipeRefresh.getWidth() / 2f;
        // Pulls from y 50 down by 400 dp; at density 2 the finger ends at y 850.
        drag(swipeRefresh, x, 50, x, 50 + swipeRefresh.getResources().getDisplayMetrics().density * 400);
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten moves 10 ms apart, each a tenth of the way, then the up at 100 ms; a drag from 0 to
        // 100 moves through 10, 20 and so on up to 100.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        settle(view);
    }

    private static List<String> titles(RecyclerView list) {
        // Lays the list out at 1000 by 4000 px on each call, so rows bound since the last call
        // become children; only attached children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.my_order_item_tv_order_title)).getText().toString());
        }
        return titles;
    }

    private static View row(RecyclerView list, String title) {
        // indexOf gives -1 for a missing title, and getChildAt then returns null.
        return list.getChildAt(titles(list).indexOf(title));
    }

    /** The seeded user with no stored location, logged in from the launcher. */
    private Activity logInWithoutLocation(String phone) {
        // Edits the stub server's live state, which its login answer is built from.
        for (JsonElement u : server.state().getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            if (phone.equals(user.get("phone").getAsString())) {
                // Blanks the user's seeded coordinates before login, so the home finds no location
                // for this user.
                user.addProperty("latitude", "");
                user.addProperty("longitude", "");
            }
        }
        Activity home = logIn(phone);
        // Runs the work the home posts on start, which includes its permission request.
        shadowOf(getMainLooper()).idle();
        return home;
    }

    /** The user's answer to the system's permission dialog the home opened. */
    private static void answerLocationRequest(Activity home, int answer) {
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The home must list ACCESS_FINE_LOCATION first, as requestLocation does, since only index
        // 0 is checked.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // Granting at application level before the callback makes later checks return granted
            // too; the cleaner step relies on this.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, answer);
        // Every requested permission gets the same answer, handed straight to the home's callback
        // as the system would.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(getMainLooper()).idle();
    }

    /** The device's GPS, switched on. */
    private static LocationManager gps() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return manager;
    }

    /**
     * A GPS receiver reporting a fix at Tian'anmen every simulated second until the app stores one.
     * The SDK works on its own thread, in real time, so the wait is bounded in real time.
     */
    private static LatLng awaitFix(LocationManager gps, String uid) {
        long end = System.currentTimeMillis() + 30_000;
        // Each round feeds one simulated second of fixes and checks the DAO again, failing with
        // "no fix stored" after 30 real seconds.
        while (stored(uid) == null) {
            assertTrue("no fix stored", System.currentTimeMillis() < end);
            fixes(gps, 1);
        }
        return stored(uid);
    }

    /** Fixes once a simulated second, the clock run in small steps, a little real time for the SDK. */
    private static void fixes(LocationManager gps, int seconds) {
        for (int s = 0; s < seconds; s++) {
            fix(gps);
            // The simulated second runs in ten 100 ms steps so timers inside it fire in order; the
            // 50 ms sleep then gives the SDK thread real time.
            for (int i = 0; i < 10; i++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void fix(LocationManager gps) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.908722);
        location.setLongitude(116.397499);
        location.setAltitude(43.5);
        location.setAccuracy(5);
        // Time stamps come from the simulated clocks that the looper advances.
        location.setTime(ShadowSystem.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        extras.putInt("satellites", 10);
        location.setExtras(extras);
        shadowOf(gps).simulateLocation(location);
    }

    private static LatLng stored(String uid) {
        ModifyAddress address = App.get(RuntimeEnvironment.getApplication()).getApplicationComponent().userDao().getUserLocation(uid);
        // Null until a location row exists for the uid, which is what ends the loop in awaitFix.
        return address == null ? null : address.getLocation();
    }
}
