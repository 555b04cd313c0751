/*
 * Dagger factory: get asks the Context provider for a context and constructs a new UserDao with it
 * on each call. The static create method wraps a provider in a new factory.
 */
package com.quarario.plumbermanager.data.local;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDao_Factory implements Factory<UserDao> {
  private final Provider<Context> contextProvider;

  public UserDao_Factory(Provider<Context> contextProvider) {
    // The assert checks for a null provider only when Java assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserDao get() {
    return new UserDao(contextProvider.get());
  }

  public static Factory<UserDao> create(Provider<Context> contextProvider) {
    return new UserDao_Factory(contextProvider);
  }
}
