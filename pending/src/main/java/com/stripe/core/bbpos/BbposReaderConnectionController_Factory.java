package com.stripe.core.bbpos;

import x8.a_2;

/**
 * Supplies BbposReaderConnectionController. The device and OTA controllers are read from their
 * providers on every get call, and newInstance takes them already resolved.
 */
public final class BbposReaderConnectionController_Factory implements a_2 {
  private final a_2<BbposDeviceController> deviceControllerProvider;

  private final a_2<BbposDeviceOtaController> otaControllerProvider;

  public BbposReaderConnectionController_Factory(
      a_2<BbposDeviceController> deviceControllerProvider,
      a_2<BbposDeviceOtaController> otaControllerProvider) {
    this.deviceControllerProvider = deviceControllerProvider;
    this.otaControllerProvider = otaControllerProvider;
  }

  public static BbposReaderConnectionController_Factory create(
      a_2<BbposDeviceController> deviceControllerProvider,
      a_2<BbposDeviceOtaController> otaControllerProvider) {
    return new BbposReaderConnectionController_Factory(deviceControllerProvider, otaControllerProvider);
  }

  public static BbposReaderConnectionController newInstance(
      BbposDeviceController deviceController, BbposDeviceOtaController otaController) {
    return new BbposReaderConnectionController(deviceController, otaController);
  }

  @Override
  public BbposReaderConnectionController get() {
    return newInstance(deviceControllerProvider.get(), otaControllerProvider.get());
  }
}
