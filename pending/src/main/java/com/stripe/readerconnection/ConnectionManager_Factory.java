/*
 * Creates a ConnectionManager, which needs no dependencies. create() returns the single factory
 * instance from InstanceHolder, and each get() builds a new ConnectionManager through newInstance.
 */
package com.stripe.readerconnection;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConnectionManager_Factory implements a_2 {
  @Override
  public ConnectionManager get() {
    return newInstance();
  }

  public static ConnectionManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConnectionManager newInstance() {
    return new ConnectionManager();
  }

  public static final class InstanceHolder {
    private static final ConnectionManager_Factory INSTANCE = new ConnectionManager_Factory();

    private InstanceHolder() {}
  }
}
