/*
 * Supplies a PreferencesHelper on demand: each get call asks the module's providePrefsHelper for a
 * value. A null result is rejected through Preconditions.checkNotNull, which throws
 * NullPointerException with the fixed message.
 */
package com.quarario.plumbermanager.di.module;

import com.quarario.plumbermanager.data.local.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidePrefsHelperFactory implements Factory<PreferencesHelper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePrefsHelperFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PreferencesHelper get() {
    return Preconditions.checkNotNull(
        module.providePrefsHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that wraps the given module. Every later get call on the returned factory
   * goes back to that module.
   */
  public static Factory<PreferencesHelper> create(ApplicationModule module) {
    return new ApplicationModule_ProvidePrefsHelperFactory(module);
  }
}
