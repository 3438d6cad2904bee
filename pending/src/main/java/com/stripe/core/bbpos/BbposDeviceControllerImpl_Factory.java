/*
 * Builds a BbposDeviceControllerImpl around a BBDeviceController: create or the constructor stores
 * a provider, and get resolves it and hands the result to newInstance, which returns a new
 * implementation on each call.
 */
package com.stripe.core.bbpos;

import com.stripe.bbpos.bbdevice.BBDeviceController;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies BbposDeviceControllerImpl. The controller provider is read on every get call, not at
 * construction.
 */
public final class BbposDeviceControllerImpl_Factory implements a_2 {
  private final Provider<BBDeviceController> controllerProvider;

  public BbposDeviceControllerImpl_Factory(
      Provider<BBDeviceController> controllerProvider) {
    this.controllerProvider = controllerProvider;
  }

  public static BbposDeviceControllerImpl_Factory create(
      Provider<BBDeviceController> controllerProvider) {
    return new BbposDeviceControllerImpl_Factory(controllerProvider);
  }

  /**
   * Static path that skips the provider, so callers already holding a BBDeviceController can build
   * the implementation directly.
   */
  public static BbposDeviceControllerImpl newInstance(BBDeviceController controller) {
    return new BbposDeviceControllerImpl(controller);
  }

  @Override
  public BbposDeviceControllerImpl get() {
    return newInstance(controllerProvider.get());
  }
}
