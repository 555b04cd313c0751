/*
 * Supplies a RealmController on demand: each get call asks the module's provideRealmController for
 * a value. A null result is rejected by Preconditions.checkNotNull, which throws
 * NullPointerException with the fixed message.
 */
package com.quarario.plumbermanager.di.module;

import com.quarario.plumbermanager.data.realm.RealmController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideRealmControllerFactory
    implements Factory<RealmController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideRealmControllerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RealmController get() {
    return Preconditions.checkNotNull(
        module.provideRealmController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that wraps the given module. Every later get call on the returned factory
   * goes back to that module.
   */
  public static Factory<RealmController> create(ApplicationModule module) {
    return new ApplicationModule_ProvideRealmControllerFactory(module);
  }
}
