/*
 * Builds a BbposReaderInfoController that wraps one device controller. get resolves the stored
 * provider and delegates to newInstance, which returns a new controller on each call.
 */
package com.stripe.core.bbpos;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies BbposReaderInfoController. The device controller provider is read once per get call.
 */
public final class BbposReaderInfoController_Factory implements a_2 {
  private final Provider<BbposDeviceController> deviceControllerProvider;

  public BbposReaderInfoController_Factory(Provider<BbposDeviceController> deviceControllerProvider) {
    this.deviceControllerProvider = deviceControllerProvider;
  }

  public static BbposReaderInfoController_Factory create(
      Provider<BbposDeviceController> deviceControllerProvider) {
    return new BbposReaderInfoController_Factory(deviceControllerProvider);
  }

  /**
   * Static entry for callers that already hold a device controller. It reads no provider and uses
   * no stored field.
   */
  public static BbposReaderInfoController newInstance(BbposDeviceController deviceController) {
    return new BbposReaderInfoController(deviceController);
  }

  @Override
  public BbposReaderInfoController get() {
    return newInstance(deviceControllerProvider.get());
  }
}
