/*
 * Supplies a new HttpClient on each get() call through one shared enum factory instance.
 */
package com.quarario.plumbermanager.data.remote;

import dagger.internal.Factory;

public enum HttpClient_Factory implements Factory<HttpClient> {
  INSTANCE;

  @Override
  public HttpClient get() {
    return new HttpClient();
  }

  public static Factory<HttpClient> create() {
    return INSTANCE;
  }
}
