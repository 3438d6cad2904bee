/*
 * Produces UpdateManager objects, which need no dependencies. create returns one shared factory
 * from a holder class that the JVM initialises on first use, while get and newInstance build a new
 * manager on each call.
 */
package com.stripe.readerupdate;

import javax.inject.Provider;

public final class UpdateManager_Factory implements Provider<UpdateManager> {
  @Override
  public UpdateManager get() {
    return newInstance();
  }

  public static UpdateManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UpdateManager newInstance() {
    return new UpdateManager();
  }

  public static final class InstanceHolder {
    private static final UpdateManager_Factory INSTANCE = new UpdateManager_Factory();

    private InstanceHolder() {}
  }
}
