package com.stripe.core.device;

import x8.a_2;

public final class ClientDeviceTypeParser_Factory implements a_2<ClientDeviceTypeParser> {
  private final a_2<BuildWrapper> buildWrapperProvider;

  public ClientDeviceTypeParser_Factory(a_2<BuildWrapper> buildWrapperProvider) {
    this.buildWrapperProvider = buildWrapperProvider;
  }

  @Override
  public ClientDeviceTypeParser get() {
    // A new ClientDeviceTypeParser is made per get(), each wrapping whatever BuildWrapper the a_2
    // returns at that moment.
    return newInstance(buildWrapperProvider.get());
  }

  public static ClientDeviceTypeParser_Factory create(a_2<BuildWrapper> buildWrapperProvider) {
    return new ClientDeviceTypeParser_Factory(buildWrapperProvider);
  }

  public static ClientDeviceTypeParser newInstance(BuildWrapper buildWrapper) {
    return new ClientDeviceTypeParser(buildWrapper);
  }
}
