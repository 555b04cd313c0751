/*
 * Wires the application-wide object graph from one ApplicationModule. Each binding is a Provider
 * created once in initialize, and most are wrapped in DoubleCheck, so the module method runs on
 * first use and its result is reused for the component's lifetime. The Builder must receive the
 * module before build. The getters hand out the provided objects, and the inject methods fill the
 * base activity and fragment classes through member injectors that share those same providers. App
 * and WebExplorerActivity receive nothing. Context is the only binding that is not cached.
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
import com.quarario.plumbermanager.di.module.ApplicationModule;
import com.quarario.plumbermanager.di.module.ApplicationModule_ProvideContextFactory;
import com.quarario.plumbermanager.di.module.ApplicationModule_ProvideHttpClientFactory;
import com.quarario.plumbermanager.di.module.ApplicationModule_ProvidePrefsHelperFactory;
import com.quarario.plumbermanager.di.module.ApplicationModule_ProvideRealmControllerFactory;
import com.quarario.plumbermanager.di.module.ApplicationModule_ProvideUserDaoFactory;
import com.quarario.plumbermanager.di.module.ApplicationModule_ProvideWebServiceFactory;
import com.quarario.plumbermanager.di.module.ApplicationModule_ProvideWebViewFactory;
import com.quarario.plumbermanager.ui.BaseActivity;
import com.quarario.plumbermanager.ui.BaseActivity_MembersInjector;
import com.quarario.plumbermanager.ui.BaseFragment;
import com.quarario.plumbermanager.ui.BaseFragment_MembersInjector;
import com.quarario.plumbermanager.ui.BaseSupportFragment;
import com.quarario.plumbermanager.ui.BaseSupportFragment_MembersInjector;
import com.quarario.plumbermanager.ui.WebExplorerActivity;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Provider fields are assigned once in initialize and then read by both the member injectors and
   * the getters.
   */
  private Provider<UserDao> provideUserDaoProvider;

  private Provider<RemoteService> provideWebServiceProvider;

  private Provider<HttpClient> provideHttpClientProvider;

  private Provider<PreferencesHelper> providePrefsHelperProvider;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private MembersInjector<BaseFragment> baseFragmentMembersInjector;

  private MembersInjector<BaseSupportFragment> baseSupportFragmentMembersInjector;

  private Provider<Context> provideContextProvider;

  private Provider<RealmController> provideRealmControllerProvider;

  private Provider<WebView> provideWebViewProvider;

  /**
   * Reached only through Builder.build, which has already rejected a missing module. The assert
   * adds a check only when assertions are enabled.
   */
  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters here: every provider must be set before anything that captures it is
   * created.
   */
  private void initialize(final Builder builder) {

    // DoubleCheck calls the module factory on the first get() and returns that same UserDao on
    // every later call.
    this.provideUserDaoProvider =
        DoubleCheck.provider(ApplicationModule_ProvideUserDaoFactory.create(builder.applicationModule));

    this.provideWebServiceProvider =
        DoubleCheck.provider(ApplicationModule_ProvideWebServiceFactory.create(builder.applicationModule));

    this.provideHttpClientProvider =
        DoubleCheck.provider(ApplicationModule_ProvideHttpClientFactory.create(builder.applicationModule));

    this.providePrefsHelperProvider =
        DoubleCheck.provider(ApplicationModule_ProvidePrefsHelperFactory.create(builder.applicationModule));

    // Captures the provider objects that exist at this point, which is why the four providers are
    // assigned first. A field still null here would stay null inside the injector.
    this.baseActivityMembersInjector =
        BaseActivity_MembersInjector.create(
            provideUserDaoProvider,
            provideWebServiceProvider,
            provideHttpClientProvider,
            providePrefsHelperProvider);

    // Receives the same providers as the activity injector except the HttpClient, passed in the
    // order this injector's create expects.
    this.baseFragmentMembersInjector =
        BaseFragment_MembersInjector.create(
            provideWebServiceProvider,
            providePrefsHelperProvider,
            provideUserDaoProvider);

    this.baseSupportFragmentMembersInjector =
        BaseSupportFragment_MembersInjector.create(
            provideWebServiceProvider,
            providePrefsHelperProvider,
            provideUserDaoProvider);

    // Not wrapped in DoubleCheck, so the module's context method runs on every get().
    this.provideContextProvider =
        ApplicationModule_ProvideContextFactory.create(builder.applicationModule);

    this.provideRealmControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideRealmControllerFactory.create(builder.applicationModule));

    // Depends on provideContextProvider, so that field must be assigned first. DoubleCheck keeps
    // the first WebView, built from whatever Context is returned on that call.
    this.provideWebViewProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideWebViewFactory.create(
                builder.applicationModule, provideContextProvider));
  }

  @Override
  public void inject(App app) {
    // Delegates to a no-op injector, so this call sets no fields on App.
    MembersInjectors.<App>noOp().injectMembers(app);
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    baseActivityMembersInjector.injectMembers(baseActivity);
  }


  @Override
  public void inject(BaseFragment baseFragment) {
    baseFragmentMembersInjector.injectMembers(baseFragment);
  }


  @Override
  public void inject(BaseSupportFragment supportFragment) {
    baseSupportFragmentMembersInjector.injectMembers(supportFragment);
  }

  @Override
  public void inject(WebExplorerActivity activity) {
    // Like inject(App), this sets no fields on the activity.
    MembersInjectors.<WebExplorerActivity>noOp().injectMembers(activity);
  }

  @Override
  public Context context() {
    // Calls the module every time, because this provider is not cached.
    return provideContextProvider.get();
  }

  @Override
  public RemoteService webService() {
    // After the first call, every call returns the same RemoteService instance.
    return provideWebServiceProvider.get();
  }

  @Override
  public PreferencesHelper prefsHelper() {
    return providePrefsHelperProvider.get();
  }

  @Override
  public HttpClient httpClient() {
    return provideHttpClientProvider.get();
  }

  @Override
  public UserDao userDao() {
    return provideUserDaoProvider.get();
  }

  @Override
  public RealmController realmController() {
    return provideRealmControllerProvider.get();
  }

  @Override
  public WebView webView() {
    return provideWebViewProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    /**
     * Throws IllegalStateException naming the module class if applicationModule was never called.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Rejects null with a NullPointerException and returns this for chaining. A later call
     * replaces the stored module.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
