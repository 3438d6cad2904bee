/*
 * Builds a BbposProxyDiscoveryController over three discovery controllers: a default Bluetooth
 * one, a BBPOS Bluetooth one and a USB one. The factory stores three providers at construction.
 * get reads each of them and passes the results to newInstance, which forwards them to the proxy
 * constructor in the same order. Code that already holds the three controllers can call
 * newInstance directly.
 */
package com.stripe.core.bbpos;

import com.stripe.core.bbpos.discovery.BbposBluetoothDiscoveryController;
import com.stripe.core.bbpos.discovery.BbposUsbDiscoveryController;
import com.stripe.core.bbpos.discovery.DefaultBluetoothDiscoveryController;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies BbposProxyDiscoveryController from the default Bluetooth, BBPOS Bluetooth and USB
 * discovery controller providers.
 */
public final class BbposProxyDiscoveryController_Factory implements a_2 {
  /**
   * First argument to the proxy. This provider's binding decides whether successive proxies share
   * one default Bluetooth controller.
   */
  private final Provider<DefaultBluetoothDiscoveryController> defaultBluetoothDiscoveryControllerProvider;

  /**
   * Kept apart from the default Bluetooth provider because the two have different declared types
   * and fill different constructor slots.
   */
  private final Provider<BbposBluetoothDiscoveryController> bbposBluetoothDiscoveryControllerProvider;

  private final Provider<BbposUsbDiscoveryController> usbDiscoveryControllerProvider;

  public BbposProxyDiscoveryController_Factory(
      Provider<DefaultBluetoothDiscoveryController> defaultBluetoothDiscoveryControllerProvider,
      Provider<BbposBluetoothDiscoveryController> bbposBluetoothDiscoveryControllerProvider,
      Provider<BbposUsbDiscoveryController> usbDiscoveryControllerProvider) {
    this.defaultBluetoothDiscoveryControllerProvider = defaultBluetoothDiscoveryControllerProvider;
    this.bbposBluetoothDiscoveryControllerProvider = bbposBluetoothDiscoveryControllerProvider;
    this.usbDiscoveryControllerProvider = usbDiscoveryControllerProvider;
  }

  /**
   * Forwards the three providers unchanged; nothing is resolved until get.
   */
  public static BbposProxyDiscoveryController_Factory create(
      Provider<DefaultBluetoothDiscoveryController> defaultBluetoothDiscoveryControllerProvider,
      Provider<BbposBluetoothDiscoveryController> bbposBluetoothDiscoveryControllerProvider,
      Provider<BbposUsbDiscoveryController> usbDiscoveryControllerProvider) {
    return new BbposProxyDiscoveryController_Factory(defaultBluetoothDiscoveryControllerProvider, bbposBluetoothDiscoveryControllerProvider, usbDiscoveryControllerProvider);
  }

  /**
   * Takes controllers that are already resolved, so it reads no provider, and each call builds a
   * new proxy.
   */
  public static BbposProxyDiscoveryController newInstance(
      DefaultBluetoothDiscoveryController defaultBluetoothDiscoveryController,
      BbposBluetoothDiscoveryController bbposBluetoothDiscoveryController,
      BbposUsbDiscoveryController usbDiscoveryController) {
    return new BbposProxyDiscoveryController(defaultBluetoothDiscoveryController, bbposBluetoothDiscoveryController, usbDiscoveryController);
  }

  @Override
  public BbposProxyDiscoveryController get() {
    // All three controllers are resolved on every get call, whichever one the proxy ends up using.
    // Their types differ, so swapped arguments fail to compile.
    return newInstance(defaultBluetoothDiscoveryControllerProvider.get(), bbposBluetoothDiscoveryControllerProvider.get(), usbDiscoveryControllerProvider.get());
  }
}
