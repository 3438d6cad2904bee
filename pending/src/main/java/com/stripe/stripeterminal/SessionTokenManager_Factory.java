package com.stripe.stripeterminal;

import x8.a_2;

public final class SessionTokenManager_Factory implements a_2<SessionTokenManager> {
  @Override
  public SessionTokenManager get() {
    return newInstance();
  }

  /**
   * All callers share one factory with no state. It is created lazily when InstanceHolder is first
   * loaded.
   */
  public static SessionTokenManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SessionTokenManager newInstance() {
    return new SessionTokenManager();
  }

  public static final class InstanceHolder {
    private static final SessionTokenManager_Factory INSTANCE = new SessionTokenManager_Factory();

    private InstanceHolder() {}
  }
}
