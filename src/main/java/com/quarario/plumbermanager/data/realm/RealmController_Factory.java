/*
 * Dagger factory that returns a newly constructed RealmController on every get call, built from
 * the Context provider's current value. The static create method wraps a provider in a new
 * factory.
 */
package com.quarario.plumbermanager.data.realm;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RealmController_Factory implements Factory<RealmController> {
  private final Provider<Context> contextProvider;

  public RealmController_Factory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public RealmController get() {
    return new RealmController(contextProvider.get());
  }

  public static Factory<RealmController> create(Provider<Context> contextProvider) {
    return new RealmController_Factory(contextProvider);
  }
}
