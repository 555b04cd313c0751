/*
 * Supplies a WebView by joining two sources on each get call. It first pulls a Context from the
 * context provider, then hands that Context to the module's provideWebView. A null WebView is
 * rejected with a NullPointerException carrying the fixed message.
 */
package com.quarario.plumbermanager.di.module;

import android.content.Context;
import android.webkit.WebView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideWebViewFactory implements Factory<WebView> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideWebViewFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public WebView get() {
    // The Context is fetched inside get rather than in the constructor. Each call therefore uses
    // whatever Context the provider yields at that moment.
    return Preconditions.checkNotNull(
        module.provideWebView(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WebView> create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideWebViewFactory(module, contextProvider);
  }
}
