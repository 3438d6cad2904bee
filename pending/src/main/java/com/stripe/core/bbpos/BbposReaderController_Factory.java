/*
 * Builds a BbposReaderController from a kernel interface, a clock, a device controller, connection
 * and info controllers, and a connected-reader provider. Construction stores six providers. get
 * resolves the first five and passes the sixth as it is, then newInstance forwards all six to the
 * controller constructor in the same order. Each get returns a new controller: five of its
 * dependencies are objects taken at that moment, while the reader stays behind its provider.
 */
package com.stripe.core.bbpos;

import com.stripe.core.hardware.Reader;
import com.stripe.core.hardware.emv.CombinedKernelInterface;
import com.stripe.core.time.Clock;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies BbposReaderController from six providers, five of which are resolved on each get call.
 */
public final class BbposReaderController_Factory implements a_2 {
  private final Provider<CombinedKernelInterface> kernelInterfaceProvider;

  private final Provider<Clock> clockProvider;

  /**
   * Resolved separately from the connection and info controller providers. Whether they hold the
   * same device controller depends on those providers' bindings.
   */
  private final Provider<BbposDeviceController> deviceControllerProvider;

  private final Provider<BbposReaderConnectionController> bbposReaderConnectionControllerProvider;

  private final Provider<BbposReaderInfoController> bbposReaderInfoControllerProvider;

  /**
   * Never read by this factory. If this provider is null, get still succeeds and passes null on to
   * the controller.
   */
  private final Provider<Reader> connectedReaderProvider;

  public BbposReaderController_Factory(Provider<CombinedKernelInterface> kernelInterfaceProvider,
      Provider<Clock> clockProvider, Provider<BbposDeviceController> deviceControllerProvider,
      Provider<BbposReaderConnectionController> bbposReaderConnectionControllerProvider,
      Provider<BbposReaderInfoController> bbposReaderInfoControllerProvider,
      Provider<Reader> connectedReaderProvider) {
    this.kernelInterfaceProvider = kernelInterfaceProvider;
    this.clockProvider = clockProvider;
    this.deviceControllerProvider = deviceControllerProvider;
    this.bbposReaderConnectionControllerProvider = bbposReaderConnectionControllerProvider;
    this.bbposReaderInfoControllerProvider = bbposReaderInfoControllerProvider;
    this.connectedReaderProvider = connectedReaderProvider;
  }

  public static BbposReaderController_Factory create(
      Provider<CombinedKernelInterface> kernelInterfaceProvider, Provider<Clock> clockProvider,
      Provider<BbposDeviceController> deviceControllerProvider,
      Provider<BbposReaderConnectionController> bbposReaderConnectionControllerProvider,
      Provider<BbposReaderInfoController> bbposReaderInfoControllerProvider,
      Provider<Reader> connectedReaderProvider) {
    return new BbposReaderController_Factory(kernelInterfaceProvider, clockProvider, deviceControllerProvider, bbposReaderConnectionControllerProvider, bbposReaderInfoControllerProvider, connectedReaderProvider);
  }

  /**
   * The last parameter is a javax.inject Provider, not the c8.Provider used by the payment
   * factories above, so direct callers pass a provider rather than a Reader.
   */
  public static BbposReaderController newInstance(CombinedKernelInterface kernelInterface,
      Clock clock, BbposDeviceController deviceController,
      BbposReaderConnectionController bbposReaderConnectionController,
      BbposReaderInfoController bbposReaderInfoController, Provider<Reader> connectedReader) {
    return new BbposReaderController(kernelInterface, clock, deviceController, bbposReaderConnectionController, bbposReaderInfoController, connectedReader);
  }

  @Override
  public BbposReaderController get() {
    // connectedReaderProvider is passed as itself, not through get, so the controller holds the
    // Provider<Reader> rather than a Reader fixed at this point.
    return newInstance(kernelInterfaceProvider.get(), clockProvider.get(), deviceControllerProvider.get(), bbposReaderConnectionControllerProvider.get(), bbposReaderInfoControllerProvider.get(), connectedReaderProvider);
  }
}
