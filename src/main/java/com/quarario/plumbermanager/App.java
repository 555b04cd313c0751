/*
 * Builds the app-wide Dagger component once in onCreate and records each activity in a static list
 * from its creation until its destruction. Screens reach the component through
 * get(context).getApplicationComponent(), which depends on the application context being this
 * class. clearStack walks a copy of that list and finishes each activity, so the whole back stack
 * closes at once.
 */
package com.quarario.plumbermanager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.quarario.plumbermanager.di.component.ApplicationComponent;
import com.quarario.plumbermanager.di.component.DaggerApplicationComponent;
import com.quarario.plumbermanager.di.module.ApplicationModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: builds the Dagger component and keeps track of the open activities so that
 * clearStack can finish them all (log out).
 */
public class App extends Application {

    /**
     * Static, so it outlives any single activity; entries leave only through onActivityDestroyed,
     * which keeps only created and not yet destroyed activities here.
     */
    private static final List<Activity> sActivities = new ArrayList<>();

    private ApplicationComponent mApplicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        mApplicationComponent.inject(this);
        // Registered in Application.onCreate, which runs before any activity is created, so every
        // activity's creation is seen.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sActivities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                sActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static App get(Context context) {
        // The cast holds only when the manifest names App as the application class; otherwise it
        // throws ClassCastException.
        return (App) context.getApplicationContext();
    }

    public ApplicationComponent getApplicationComponent() {
        return mApplicationComponent;
    }

    /**
     * Finishes every open activity.
     */
    public static void clearStack() {
        // Loops over a copy so that removals made by onActivityDestroyed while activities finish
        // cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
    }
}
