/*
 * Tests the log-in screen as a user reaches it from the launcher: its links, the skip to a home
 * screen when a log-in is stored, and how the answer for each seeded user is handled. launch
 * resolves the MAIN/LAUNCHER activity through the PackageManager, and start builds whichever
 * activity an intent names, so a test can follow a log-in into the next screen; logIn chains both
 * and is public for other tests. Assertions read the recorded started intents and the
 * SharedPreferences reached through the app component.
 */
package com.quarario.plumbermanager.ui.sign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;

import com.quarario.plumbermanager.App;
import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.Stub;
import com.quarario.plumbermanager.ui.MainActivity;
import com.quarario.plumbermanager.ui.MainCleanerActivity;
import com.quarario.plumbermanager.ui.passwd.FindPasswdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        // Each test starts on a fresh stub server; the returned server isn't kept because these
        // tests only read the app's own state.
        Stub.fresh();
    }

    /** The app as a user starts it: the manifest's MAIN/LAUNCHER activity, found by the PackageManager. */
    public static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Returns the manifest's launcher entry; its activityInfo.name is the class that gets
        // started.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        return start(intent.setClassName(app, info.activityInfo.name));
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    public static Activity start(Intent intent) {
        try {
            // buildActivity needs a class, so the intent's component class name is loaded by
            // reflection; setup runs create, start and resume.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A component naming no loadable class becomes an unchecked failure, so callers need
            // no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Logs in from the launcher with the seeded password and opens the screen the log-in starts. */
    public static Activity logIn(String phone) {
        Activity login = launch();
        // started activities are recorded for the whole app: only those after this tap count
        shadowOf(login).clearNextStartedActivities();
        // "123456" is the password every seeded user logs in with here.
        type(login, phone, "123456");
        // Peeking leaves the started intent queued, so the following get still returns it.
        Stub.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return start(shadowOf(login).getNextStartedActivity());
    }

    private static void type(Activity login, String phone, String passwd) {
        ((EditText) login.findViewById(R.id.login_et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_passwd)).setText(passwd);
        login.findViewById(R.id.btn_login).performClick();
        // Idling runs the posted work of the click, including the runnable that lets ButterKnife
        // accept the next click.
        shadowOf(getMainLooper()).idle();
    }

    private static SharedPreferences prefs() {
        // The same prefs LoginActivity writes, reached through the app's component.
        return App.get(RuntimeEnvironment.getApplication()).getApplicationComponent().prefsHelper().getPrefs();
    }

    @Test
    public void launcherIsTheLoginScreenWhichSkipsToTheHomeOnceLoggedIn() {
        Activity login = launch();
        assertTrue(login instanceof LoginActivity);
        assertFalse(login.isFinishing());
        // Without a stored log-in, the launcher activity stays open and starts nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
        // its links lead to sign-up and to the password reset
        login.findViewById(R.id.login_tv_sign_up).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Idling between the two link clicks keeps the debounce from swallowing the second one.
        shadowOf(getMainLooper()).idle();
        login.findViewById(R.id.login_tv_forget_passwd).performClick();
        assertEquals(FindPasswdActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        shadowOf(getMainLooper()).idle();

        // With is_logined and is_plumber stored, launching goes straight to MainActivity and
        // finishes the log-in screen; the next launch, with is_plumber false, goes to
        // MainCleanerActivity instead.
        prefs().edit().putBoolean("is_logined", true).putBoolean("is_plumber", true).apply();
        login = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());

        prefs().edit().putBoolean("is_plumber", false).apply();
        login = launch();
        assertEquals(MainCleanerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void approvedUsersReachTheirHomeWithTheirDataStored() {
        Activity login = launch();
        // User 1001 is approved: the test follows the started intent to MainActivity, then checks
        // the prefs and the local user DB for the uid, phone, area, flags, profile name and
        // latitude.
        type(login, "13800000001", "123456");
        Stub.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity home = start(shadowOf(login).getNextStartedActivity());
        assertTrue(home instanceof MainActivity);
        assertTrue(login.isFinishing());
        assertEquals("1001", prefs().getString("uid", null));
        assertEquals("13800000001", prefs().getString("phone", null));
        assertEquals("110105", prefs().getString("areaid", null));
        assertTrue(prefs().getBoolean("is_logined", false));
        assertTrue(prefs().getBoolean("is_plumber", false));
        assertEquals("张师傅", App.get(home).getApplicationComponent().userDao().getProfileById("1001").getName());
        assertEquals("39.9338", App.get(home).getApplicationComponent().userDao().getUserLocation("1001").getLocation().getLat());

        // Clearing the prefs makes the next launch a full log-in; user 1002 is not a plumber and
        // lands on MainCleanerActivity.
        prefs().edit().clear().apply();
        assertTrue(logIn("13800000002") instanceof MainCleanerActivity);
        assertEquals("1002", prefs().getString("uid", null));
        assertFalse(prefs().getBoolean("is_plumber", false));
    }

    @Test
    public void otherAnswersKeepTheUserOnTheLoginScreen() {
        Activity login = launch();
        type(login, "13800000003", "123456");
        Stub.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // User 1003 gets LoginAuditingActivity started on top of the log-in screen, which stays
        // open, and nothing is stored as logged in.
        assertEquals(LoginAuditingActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(login.isFinishing());
        assertFalse(prefs().getBoolean("is_logined", false));

        // Each row holds a phone, the uid expected in the intent and the Snackbar text; the
        // Snackbar's action opens EditProfileActivity for that uid.
        for (String[] user : new String[][]{{"13800000004", "1004", "您的资料尚未完善，现在完善信息"},
                {"13800000006", "1006", "您的资料审核未通过，现在完善信息"}}) {
            Activity screen = launch();
            type(screen, user[0], "123456");
            Stub.await(() -> SignUpActivityTest.hasSnackbar(screen.getWindow().getDecorView(), user[2]));
            screen.findViewById(android.support.design.R.id.snackbar_action).performClick();
            Intent edit = shadowOf(screen).getNextStartedActivity();
            assertEquals(EditProfileActivity.class.getName(), edit.getComponent().getClassName());
            assertEquals(user[1], edit.getStringExtra("uid"));
        }

        Activity wrong = launch();
        // A wrong password shows a Snackbar, starts nothing and stores no log-in.
        type(wrong, "13800000001", "1234567");
        Stub.await(() -> SignUpActivityTest.hasSnackbar(wrong.getWindow().getDecorView(), "手机号或密码错误"));
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertFalse(prefs().getBoolean("is_logined", false));

        // A new fresh server with a failing log-in endpoint gives the network toast, a progress
        // bar back at INVISIBLE and no started activity.
        Stub.fresh().fail("/Appadmin/Login/waterenter");
        Activity offline = launch();
        type(offline, "13800000001", "123456");
        Stub.await(() -> "登录失败，请检查网络连接!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, offline.findViewById(R.id.progress_bar).getVisibility());
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void shortPhoneAndPasswordShowFieldErrorsAndPostNothing() {
        Activity login = launch();
        // A 10-digit phone and a 5-character password each fail the local checks, so both fields
        // show errors.
        type(login, "1380000000", "12345");
        assertEquals("请输入正确用户名", ((EditText) login.findViewById(R.id.login_et_username)).getError().toString());
        assertEquals("密码过短!", ((EditText) login.findViewById(R.id.login_et_passwd)).getError().toString());
        // the progress bar shows from the moment a request goes out
        assertEquals(View.INVISIBLE, login.findViewById(R.id.progress_bar).getVisibility());
        // Nothing was started, since no request went out.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
