package com.quarario.plumbermanager.di.module;

import com.quarario.plumbermanager.data.remote.HttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that hands out the HttpClient from ApplicationModule; every get() calls the module
 * method again, so any caching is up to the component.
 */
public final class ApplicationModule_ProvideHttpClientFactory implements Factory<HttpClient> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideHttpClientFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HttpClient get() {
    return Preconditions.checkNotNull(
        module.provideHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpClient> create(ApplicationModule module) {
    return new ApplicationModule_ProvideHttpClientFactory(module);
  }
}
