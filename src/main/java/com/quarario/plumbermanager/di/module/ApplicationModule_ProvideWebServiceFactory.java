/*
 * Supplies a RemoteService on demand: each get call asks the module's provideWebService for a
 * value. A null result is turned into a NullPointerException carrying the fixed message.
 */
package com.quarario.plumbermanager.di.module;

import com.quarario.plumbermanager.data.remote.RemoteService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideWebServiceFactory implements Factory<RemoteService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideWebServiceFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RemoteService get() {
    return Preconditions.checkNotNull(
        module.provideWebService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that wraps the given module. Every later get call on the returned factory
   * goes back to that module.
   */
  public static Factory<RemoteService> create(ApplicationModule module) {
    return new ApplicationModule_ProvideWebServiceFactory(module);
  }
}
