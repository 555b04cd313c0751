/*
 * Dagger component built over ApplicationModule; as it is scoped @Singleton, each @Singleton
 * binding is created once per component. App builds a single component in onCreate, so these
 * objects are shared app-wide.
 */
package com.quarario.plumbermanager.di.component;

import android.content.Context;
import android.webkit.WebView;

import com.quarario.plumbermanager.App;
import com.quarario.plumbermanager.data.local.PreferencesHelper;
import com.quarario.plumbermanager.data.local.UserDao;
import com.quarario.plumbermanager.data.realm.RealmController;
import com.quarario.plumbermanager.data.remote.HttpClient;
import com.quarario.plumbermanager.data.remote.RemoteService;
import com.quarario.plumbermanager.di.ApplicationContext;
import com.quarario.plumbermanager.di.module.ApplicationModule;
import com.quarario.plumbermanager.ui.BaseActivity;
import com.quarario.plumbermanager.ui.BaseFragment;
import com.quarario.plumbermanager.ui.BaseSupportFragment;
import com.quarario.plumbermanager.ui.WebExplorerActivity;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The app-wide component: injects the base screens and hands out the singletons of
 * ApplicationModule.
 */
@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    void inject(App app);

    void inject(BaseActivity baseActivity);

    void inject(BaseFragment baseFragment);

    void inject(BaseSupportFragment supportFragment);

    void inject(WebExplorerActivity activity);

    /**
     * The qualifier selects the module's provideContext binding, which is the Application itself.
     */
    @ApplicationContext
    Context context();

    RemoteService webService();

    PreferencesHelper prefsHelper();

    HttpClient httpClient();

    UserDao userDao();

    RealmController realmController();

    /**
     * Hands every caller the same WebView for the component's lifetime, created on the application
     * context.
     */
    WebView webView();
}
