/*
 * Supplies BuildWrapper objects for Dagger. One shared factory from InstanceHolder serves every
 * create() call, and each get() constructs a new BuildWrapper with no arguments.
 */
package com.stripe.core.device;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BuildWrapper_Factory implements Factory<BuildWrapper> {
  @Override
  public BuildWrapper get() {
    return newInstance();
  }

  public static BuildWrapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BuildWrapper newInstance() {
    return new BuildWrapper();
  }

  public static final class InstanceHolder {
    private static final BuildWrapper_Factory INSTANCE = new BuildWrapper_Factory();

    private InstanceHolder() {}
  }
}
