/*
 * Performs member injection on a RemoteService.Creator by calling its @Inject method
 * createService, first rejecting a null instance with a NullPointerException.
 */
package com.quarario.plumbermanager.data.remote;

import dagger.MembersInjector;

public final class RemoteService_Creator_MembersInjector
    implements MembersInjector<RemoteService.Creator> {
  @Override
  public void injectMembers(RemoteService.Creator instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.createService();
  }

  public static MembersInjector<RemoteService.Creator> create() {
    return new RemoteService_Creator_MembersInjector();
  }
}
