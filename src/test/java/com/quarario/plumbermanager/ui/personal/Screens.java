package com.quarario.plumbermanager.ui.personal;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quarario.plumbermanager.App;
import com.quarario.plumbermanager.di.component.ApplicationComponent;
import com.quarario.plumbermanager.model.response.User;

import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers for the personal screens: the state an approved log-in leaves, clicks, texts.
 */
public final class Screens {

    private Screens() {
    }

    public static ApplicationComponent app() {
        return App.get(RuntimeEnvironment.getApplication()).getApplicationComponent();
    }

    /**
     * Leaves the app as LoginActivity does after an approved log-in of a seeded user: the local DB
     * row from the server's user, prefs uid and areaid.
     */
    public static User signIn(StubServer server, String uid) {
        User user = null;
        for (JsonElement u : server.state().getAsJsonArray("users")) {
            if (uid.equals(u.getAsJsonObject().get("id").getAsString())) {
                user = new Gson().fromJson(u, User.class);
            }
        }
        app().userDao().initUserData(user);
        app().prefsHelper().getPrefs().edit()
                .putString("uid", user.getId())
                .putString("areaid", user.getAreaid())
                .putBoolean("is_logined", true)
                .apply();
        return user;
    }

    /**
     * Clicks and runs the main looper: ButterKnife's click debounce (a static flag) is lifted by a
     * posted runnable, and a click left without it would swallow the next test's clicks.
     */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String snackbar(Activity activity) {
        TextView view = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return view == null ? null : view.getText().toString();
    }
}
