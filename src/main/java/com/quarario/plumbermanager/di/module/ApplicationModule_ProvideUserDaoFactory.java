package com.quarario.plumbermanager.di.module;

import com.quarario.plumbermanager.data.local.UserDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that hands out the UserDao from ApplicationModule; every get() calls the module
 * method again, so any caching is up to the component.
 */
public final class ApplicationModule_ProvideUserDaoFactory implements Factory<UserDao> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideUserDaoFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserDao get() {
    return Preconditions.checkNotNull(
        module.provideUserDao(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserDao> create(ApplicationModule module) {
    return new ApplicationModule_ProvideUserDaoFactory(module);
  }
}
