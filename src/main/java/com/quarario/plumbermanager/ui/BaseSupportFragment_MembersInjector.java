/*
 * Fills a BaseSupportFragment's three @Inject fields from three providers, one get() per field
 * each time injectMembers runs; create takes its arguments in the constructor's order.
 */
package com.quarario.plumbermanager.ui;

import com.quarario.plumbermanager.data.local.PreferencesHelper;
import com.quarario.plumbermanager.data.local.UserDao;
import com.quarario.plumbermanager.data.remote.RemoteService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseSupportFragment_MembersInjector implements MembersInjector<BaseSupportFragment> {
  private final Provider<RemoteService> mRemoteServiceProvider;

  private final Provider<PreferencesHelper> mPrefsHelperProvider;

  private final Provider<UserDao> mUserDaoProvider;

  public BaseSupportFragment_MembersInjector(
      Provider<RemoteService> mRemoteServiceProvider,
      Provider<PreferencesHelper> mPrefsHelperProvider,
      Provider<UserDao> mUserDaoProvider) {
    // These asserts run only with assertions enabled; otherwise a null provider is stored and
    // fails with a NullPointerException when injectMembers calls its get().
    assert mRemoteServiceProvider != null;
    this.mRemoteServiceProvider = mRemoteServiceProvider;
    assert mPrefsHelperProvider != null;
    this.mPrefsHelperProvider = mPrefsHelperProvider;
    assert mUserDaoProvider != null;
    this.mUserDaoProvider = mUserDaoProvider;
  }

  public static MembersInjector<BaseSupportFragment> create(
      Provider<RemoteService> mRemoteServiceProvider,
      Provider<PreferencesHelper> mPrefsHelperProvider,
      Provider<UserDao> mUserDaoProvider) {
    return new BaseSupportFragment_MembersInjector(mRemoteServiceProvider, mPrefsHelperProvider, mUserDaoProvider);
  }

  @Override
  public void injectMembers(BaseSupportFragment instance) {
    // A null fragment is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call overwrites the field with whatever the provider's get() returns.
    instance.mRemoteService = mRemoteServiceProvider.get();
    instance.mPrefsHelper = mPrefsHelperProvider.get();
    instance.mUserDao = mUserDaoProvider.get();
  }
}
