/*
 * Builds SessionTokenManager objects, which need no dependencies, so create() shares one stateless
 * factory instance.
 */
package com.stripe.stripeterminal;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionTokenManager_Factory implements Factory<SessionTokenManager> {
  @Override
  public SessionTokenManager get() {
    return newInstance();
  }

  public static SessionTokenManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SessionTokenManager newInstance() {
    return new SessionTokenManager();
  }

  /**
   * The JVM initializes this holder on its first use, so INSTANCE is made lazily and only once.
   */
  public static final class InstanceHolder {
    private static final SessionTokenManager_Factory INSTANCE = new SessionTokenManager_Factory();

    private InstanceHolder() {}
  }
}
