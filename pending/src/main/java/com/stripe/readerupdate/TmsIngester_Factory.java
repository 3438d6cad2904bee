/*
 * Creates a TmsIngester with no dependencies. create() returns the shared InstanceHolder factory,
 * and every get() builds a new TmsIngester.
 */
package com.stripe.readerupdate;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TmsIngester_Factory implements a_2 {
  @Override
  public TmsIngester get() {
    return newInstance();
  }

  public static TmsIngester_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TmsIngester newInstance() {
    return new TmsIngester();
  }

  public static final class InstanceHolder {
    private static final TmsIngester_Factory INSTANCE = new TmsIngester_Factory();

    private InstanceHolder() {}
  }
}
