/*
 * Builds a BbposReaderConnectionController from a device controller and an OTA controller. The two
 * providers are stored at construction and resolved in get, device first and then OTA, and each
 * call yields a new connection controller.
 */
package com.stripe.core.bbpos;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies BbposReaderConnectionController. The device and OTA controllers are read from their
 * providers on every get call, and newInstance takes them already resolved.
 */
public final class BbposReaderConnectionController_Factory implements a_2 {
  private final Provider<BbposDeviceController> deviceControllerProvider;

  /**
   * The OTA controller comes from its own provider; this factory does not derive it from the
   * device controller.
   */
  private final Provider<BbposDeviceOtaController> otaControllerProvider;

  public BbposReaderConnectionController_Factory(
      Provider<BbposDeviceController> deviceControllerProvider,
      Provider<BbposDeviceOtaController> otaControllerProvider) {
    this.deviceControllerProvider = deviceControllerProvider;
    this.otaControllerProvider = otaControllerProvider;
  }

  public static BbposReaderConnectionController_Factory create(
      Provider<BbposDeviceController> deviceControllerProvider,
      Provider<BbposDeviceOtaController> otaControllerProvider) {
    return new BbposReaderConnectionController_Factory(deviceControllerProvider, otaControllerProvider);
  }

  /**
   * Lets code that already holds both controllers skip the providers. The argument order is
   * device, then OTA.
   */
  public static BbposReaderConnectionController newInstance(
      BbposDeviceController deviceController, BbposDeviceOtaController otaController) {
    return new BbposReaderConnectionController(deviceController, otaController);
  }

  @Override
  public BbposReaderConnectionController get() {
    return newInstance(deviceControllerProvider.get(), otaControllerProvider.get());
  }
}
