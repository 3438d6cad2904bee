package com.stripe.core.connectivity;

import x8.a_2;

public final class WifiManagerHelper_Factory implements a_2<WifiManagerHelper> {
  @Override
  public WifiManagerHelper get() {
    return newInstance();
  }

  /**
   * Always returns the same factory object, yet its get() still builds a new WifiManagerHelper on
   * every call.
   */
  public static WifiManagerHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WifiManagerHelper newInstance() {
    return new WifiManagerHelper();
  }

  public static final class InstanceHolder {
    private static final WifiManagerHelper_Factory INSTANCE = new WifiManagerHelper_Factory();

    private InstanceHolder() {}
  }
}
