/*
 * Supplies WifiManagerHelper objects for Dagger. It needs no dependencies, so one shared factory
 * from InstanceHolder serves every create() call, while get() still makes a new helper each time.
 */
package com.stripe.core.connectivity;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WifiManagerHelper_Factory implements Factory<WifiManagerHelper> {
  @Override
  public WifiManagerHelper get() {
    return newInstance();
  }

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
