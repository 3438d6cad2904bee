package com.stripe.core.bbpos;

import x8.a_2;

/**
 * Supplies BbposReaderInfoController. The device controller provider is read once per get call.
 */
public final class BbposReaderInfoController_Factory implements a_2 {
  private final a_2<BbposDeviceController> deviceControllerProvider;

  public BbposReaderInfoController_Factory(a_2<BbposDeviceController> deviceControllerProvider) {
    this.deviceControllerProvider = deviceControllerProvider;
  }

  public static BbposReaderInfoController_Factory create(
      a_2<BbposDeviceController> deviceControllerProvider) {
    return new BbposReaderInfoController_Factory(deviceControllerProvider);
  }

  public static BbposReaderInfoController newInstance(BbposDeviceController deviceController) {
    return new BbposReaderInfoController(deviceController);
  }

  @Override
  public BbposReaderInfoController get() {
    return newInstance(deviceControllerProvider.get());
  }
}
