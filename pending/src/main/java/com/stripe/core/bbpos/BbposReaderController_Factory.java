package com.stripe.core.bbpos;

import com.stripe.core.hardware.Reader;
import com.stripe.core.hardware.emv.CombinedKernelInterface;
import com.stripe.core.time.Clock;

import x8.a_2;

/**
 * Supplies BbposReaderController from six providers, five of which are resolved on each get call.
 */
public final class BbposReaderController_Factory implements a_2 {
  private final a_2<CombinedKernelInterface> kernelInterfaceProvider;

  private final a_2<Clock> clockProvider;

  private final a_2<BbposDeviceController> deviceControllerProvider;

  private final a_2<BbposReaderConnectionController> bbposReaderConnectionControllerProvider;

  private final a_2<BbposReaderInfoController> bbposReaderInfoControllerProvider;

  private final a_2<Reader> connectedReaderProvider;

  public BbposReaderController_Factory(a_2<CombinedKernelInterface> kernelInterfaceProvider,
      a_2<Clock> clockProvider, a_2<BbposDeviceController> deviceControllerProvider,
      a_2<BbposReaderConnectionController> bbposReaderConnectionControllerProvider,
      a_2<BbposReaderInfoController> bbposReaderInfoControllerProvider,
      a_2<Reader> connectedReaderProvider) {
    this.kernelInterfaceProvider = kernelInterfaceProvider;
    this.clockProvider = clockProvider;
    this.deviceControllerProvider = deviceControllerProvider;
    this.bbposReaderConnectionControllerProvider = bbposReaderConnectionControllerProvider;
    this.bbposReaderInfoControllerProvider = bbposReaderInfoControllerProvider;
    this.connectedReaderProvider = connectedReaderProvider;
  }

  public static BbposReaderController_Factory create(
      a_2<CombinedKernelInterface> kernelInterfaceProvider, a_2<Clock> clockProvider,
      a_2<BbposDeviceController> deviceControllerProvider,
      a_2<BbposReaderConnectionController> bbposReaderConnectionControllerProvider,
      a_2<BbposReaderInfoController> bbposReaderInfoControllerProvider,
      a_2<Reader> connectedReaderProvider) {
    return new BbposReaderController_Factory(kernelInterfaceProvider, clockProvider, deviceControllerProvider, bbposReaderConnectionControllerProvider, bbposReaderInfoControllerProvider, connectedReaderProvider);
  }

  public static BbposReaderController newInstance(CombinedKernelInterface kernelInterface,
      Clock clock, BbposDeviceController deviceController,
      BbposReaderConnectionController bbposReaderConnectionController,
      BbposReaderInfoController bbposReaderInfoController, a_2<Reader> connectedReader) {
    return new BbposReaderController(kernelInterface, clock, deviceController, bbposReaderConnectionController, bbposReaderInfoController, connectedReader);
  }

  @Override
  public BbposReaderController get() {
    // connectedReaderProvider is passed as itself, not through get, so the controller holds the
    // a_2<Reader> rather than a Reader fixed at this point.
    return newInstance(kernelInterfaceProvider.get(), clockProvider.get(), deviceControllerProvider.get(), bbposReaderConnectionControllerProvider.get(), bbposReaderInfoControllerProvider.get(), connectedReaderProvider);
  }
}
