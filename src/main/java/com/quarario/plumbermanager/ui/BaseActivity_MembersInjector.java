/*
 * Fills a BaseActivity's four @Inject fields from four providers, taking one get() per field each
 * time injectMembers runs. create takes its arguments in the constructor's order, and the injector
 * keeps no other state, so one instance can serve any number of activities.
 */
package com.quarario.plumbermanager.ui;

import com.quarario.plumbermanager.data.local.PreferencesHelper;
import com.quarario.plumbermanager.data.local.UserDao;
import com.quarario.plumbermanager.data.remote.HttpClient;
import com.quarario.plumbermanager.data.remote.RemoteService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<UserDao> mUserDaoProvider;

  private final Provider<RemoteService> mRemoteServiceProvider;

  private final Provider<HttpClient> mHttpClientProvider;

  private final Provider<PreferencesHelper> mPrefsHelperProvider;

  public BaseActivity_MembersInjector(
      Provider<UserDao> mUserDaoProvider,
      Provider<RemoteService> mRemoteServiceProvider,
      Provider<HttpClient> mHttpClientProvider,
      Provider<PreferencesHelper> mPrefsHelperProvider) {
    // These asserts run only with Java assertions enabled; otherwise a null provider is stored and
    // fails with a NullPointerException at its get() in injectMembers.
    assert mUserDaoProvider != null;
    this.mUserDaoProvider = mUserDaoProvider;
    assert mRemoteServiceProvider != null;
    this.mRemoteServiceProvider = mRemoteServiceProvider;
    assert mHttpClientProvider != null;
    this.mHttpClientProvider = mHttpClientProvider;
    assert mPrefsHelperProvider != null;
    this.mPrefsHelperProvider = mPrefsHelperProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<UserDao> mUserDaoProvider,
      Provider<RemoteService> mRemoteServiceProvider,
      Provider<HttpClient> mHttpClientProvider,
      Provider<PreferencesHelper> mPrefsHelperProvider) {
    return new BaseActivity_MembersInjector(
        mUserDaoProvider, mRemoteServiceProvider, mHttpClientProvider, mPrefsHelperProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // A null activity is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call overwrites the field with a new get(); whether that yields a new or a shared
    // object is up to the provider.
    instance.mUserDao = mUserDaoProvider.get();
    instance.mRemoteService = mRemoteServiceProvider.get();
    instance.mHttpClient = mHttpClientProvider.get();
    instance.mPrefsHelper = mPrefsHelperProvider.get();
  }
}
