/*
 * Builds BbposReaderConfigurationUpdateController instances from a Provider of
 * BbposDeviceController. Each get() takes a device controller from the provider and passes it
 * through newInstance, keeping nothing between calls.
 */
package com.stripe.core.bbpos;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BbposReaderConfigurationUpdateController_Factory implements a_2 {
  private final Provider<BbposDeviceController> deviceControllerProvider;

  public BbposReaderConfigurationUpdateController_Factory(
      Provider<BbposDeviceController> deviceControllerProvider) {
    this.deviceControllerProvider = deviceControllerProvider;
  }

  public static BbposReaderConfigurationUpdateController_Factory create(
      Provider<BbposDeviceController> deviceControllerProvider) {
    return new BbposReaderConfigurationUpdateController_Factory(deviceControllerProvider);
  }

  /**
   * Constructs the controller directly from a device controller the caller already holds, with no
   * provider involved.
   */
  public static BbposReaderConfigurationUpdateController newInstance(
      BbposDeviceController deviceController) {
    return new BbposReaderConfigurationUpdateController(deviceController);
  }

  @Override
  public BbposReaderConfigurationUpdateController get() {
    // The provider is asked again on every call, so whether controllers share a device controller
    // depends on that provider.
    return newInstance(deviceControllerProvider.get());
  }
}
