/*
 * Builds a BbposReaderManagementController from a device controller, a connection controller, an
 * info controller and a client device type parser. The factory keeps only four final provider
 * fields, set by the constructor or create. get reads them in that order and passes the results to
 * newInstance, which forwards them unchanged to the management controller constructor. Each get
 * returns a new controller.
 */
package com.stripe.core.bbpos;

import com.stripe.core.device.ClientDeviceTypeParser;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies BbposReaderManagementController. All four providers are resolved on every get call.
 */
public final class BbposReaderManagementController_Factory implements a_2 {
  private final Provider<BbposDeviceController> deviceControllerProvider;

  private final Provider<BbposReaderConnectionController> bbposReaderConnectionControllerProvider;

  private final Provider<BbposReaderInfoController> bbposReaderInfoControllerProvider;

  /**
   * The only dependency here that is not one of the Bbpos controllers; it is resolved alongside
   * them in get.
   */
  private final Provider<ClientDeviceTypeParser> clientDeviceTypeParserProvider;

  public BbposReaderManagementController_Factory(
      Provider<BbposDeviceController> deviceControllerProvider,
      Provider<BbposReaderConnectionController> bbposReaderConnectionControllerProvider,
      Provider<BbposReaderInfoController> bbposReaderInfoControllerProvider,
      Provider<ClientDeviceTypeParser> clientDeviceTypeParserProvider) {
    // Fields are assigned without null checks; a null provider fails only when get calls it.
    this.deviceControllerProvider = deviceControllerProvider;
    this.bbposReaderConnectionControllerProvider = bbposReaderConnectionControllerProvider;
    this.bbposReaderInfoControllerProvider = bbposReaderInfoControllerProvider;
    this.clientDeviceTypeParserProvider = clientDeviceTypeParserProvider;
  }

  /**
   * Forwards the four providers in constructor order; none is read until get.
   */
  public static BbposReaderManagementController_Factory create(
      Provider<BbposDeviceController> deviceControllerProvider,
      Provider<BbposReaderConnectionController> bbposReaderConnectionControllerProvider,
      Provider<BbposReaderInfoController> bbposReaderInfoControllerProvider,
      Provider<ClientDeviceTypeParser> clientDeviceTypeParserProvider) {
    return new BbposReaderManagementController_Factory(deviceControllerProvider, bbposReaderConnectionControllerProvider, bbposReaderInfoControllerProvider, clientDeviceTypeParserProvider);
  }

  /**
   * Direct callers must supply the same four objects already resolved, in device, connection,
   * info, parser order.
   */
  public static BbposReaderManagementController newInstance(
      BbposDeviceController deviceController,
      BbposReaderConnectionController bbposReaderConnectionController,
      BbposReaderInfoController bbposReaderInfoController,
      ClientDeviceTypeParser clientDeviceTypeParser) {
    return new BbposReaderManagementController(deviceController, bbposReaderConnectionController, bbposReaderInfoController, clientDeviceTypeParser);
  }

  @Override
  public BbposReaderManagementController get() {
    // The connection and info controllers come from their own providers and are not built from the
    // device controller resolved here. Whether they share it depends on how those providers are
    // bound.
    return newInstance(deviceControllerProvider.get(), bbposReaderConnectionControllerProvider.get(), bbposReaderInfoControllerProvider.get(), clientDeviceTypeParserProvider.get());
  }
}
