package com.quarario.plumbermanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test: starts the stub server with stubs/seed.json (proxy
 * properties set), opens the app's manifest launcher in Robolectric, prints the texts the screen
 * shows and saves a screenshot as target/launcher.png. Run it with
 * {@code mvn -B test -Dtest=AppLauncher}; the normal test run does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws IOException, ClassNotFoundException {
        System.out.println("stub server on 127.0.0.1:" + Stub.fresh().port() + " with stubs/seed.json");
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher: " + launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        shadowOf(getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** Each shown text in screen order: a TextView's text, or the hint an empty field shows. */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence text = view instanceof TextInputLayout ? ((TextInputLayout) view).getHint()
                : view instanceof TextView ? ((TextView) view).getText() : null;
        if (!TextUtils.isEmpty(text)) {
            System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
