package com.stripe.core.bbpos;

import com.stripe.core.device.ClientDeviceTypeParser;

import x8.a_2;

/**
 * Supplies BbposReaderManagementController. All four providers are resolved on every get call.
 */
public final class BbposReaderManagementController_Factory implements a_2 {
  private final a_2<BbposDeviceController> deviceControllerProvider;

  private final a_2<BbposReaderConnectionController> bbposReaderConnectionControllerProvider;

  private final a_2<BbposReaderInfoController> bbposReaderInfoControllerProvider;

  private final a_2<ClientDeviceTypeParser> clientDeviceTypeParserProvider;

  public BbposReaderManagementController_Factory(
      a_2<BbposDeviceController> deviceControllerProvider,
      a_2<BbposReaderConnectionController> bbposReaderConnectionControllerProvider,
      a_2<BbposReaderInfoController> bbposReaderInfoControllerProvider,
      a_2<ClientDeviceTypeParser> clientDeviceTypeParserProvider) {
    this.deviceControllerProvider = deviceControllerProvider;
    this.bbposReaderConnectionControllerProvider = bbposReaderConnectionControllerProvider;
    this.bbposReaderInfoControllerProvider = bbposReaderInfoControllerProvider;
    this.clientDeviceTypeParserProvider = clientDeviceTypeParserProvider;
  }

  public static BbposReaderManagementController_Factory create(
      a_2<BbposDeviceController> deviceControllerProvider,
      a_2<BbposReaderConnectionController> bbposReaderConnectionControllerProvider,
      a_2<BbposReaderInfoController> bbposReaderInfoControllerProvider,
      a_2<ClientDeviceTypeParser> clientDeviceTypeParserProvider) {
    return new BbposReaderManagementController_Factory(deviceControllerProvider, bbposReaderConnectionControllerProvider, bbposReaderInfoControllerProvider, clientDeviceTypeParserProvider);
  }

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
