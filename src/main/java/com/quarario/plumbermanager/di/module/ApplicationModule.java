/*
 * Supplies the objects that ApplicationComponent exposes, each built from the Application passed
 * to the constructor. Each @Singleton method runs at most once per component; provideContext is
 * unscoped but returns that same Application every time.
 */
package com.quarario.plumbermanager.di.module;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

import com.quarario.plumbermanager.data.local.PreferencesHelper;
import com.quarario.plumbermanager.data.local.UserDao;
import com.quarario.plumbermanager.data.realm.RealmController;
import com.quarario.plumbermanager.data.remote.HttpClient;
import com.quarario.plumbermanager.data.remote.RemoteService;
import com.quarario.plumbermanager.di.ApplicationContext;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the application-wide objects; the component caches each @Singleton one.
 */
@Module
public class ApplicationModule {

    /**
     * The Application lives as long as the process, so objects built from it hold no activity in
     * memory.
     */
    private final Application mApplication;

    public ApplicationModule(Application application) {
        mApplication = application;
    }

    @Provides
    @ApplicationContext
    Context provideContext() {
        return mApplication;
    }

    @Provides
    @Singleton
    UserDao provideUserDao() {
        return new UserDao(mApplication);
    }

    @Provides
    @Singleton
    RemoteService provideWebService() {
        return new RemoteService.Creator().createService();
    }

    @Provides
    @Singleton
    HttpClient provideHttpClient() {
        return new HttpClient();
    }

    @Provides
    @Singleton
    PreferencesHelper providePrefsHelper() {
        return new PreferencesHelper(mApplication);
    }

    @Provides
    @Singleton
    RealmController provideRealmController() {
        // Creating the controller opens the Realm and may load area.json, so the first request
        // does that work on the calling thread.
        return new RealmController(mApplication);
    }

    @Provides
    @Singleton
    WebView provideWebView(@ApplicationContext Context context) {
        return new WebView(context);
    }
}
