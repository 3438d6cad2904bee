/*
 * Builds ClientDeviceTypeParser objects for dependency injection: create() wraps a BuildWrapper
 * provider in this factory, whose get() fetches a BuildWrapper and hands it to newInstance(),
 * which calls the parser constructor.
 */
package com.stripe.core.device;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ClientDeviceTypeParser_Factory implements Factory<ClientDeviceTypeParser> {
  private final Provider<BuildWrapper> buildWrapperProvider;

  public ClientDeviceTypeParser_Factory(Provider<BuildWrapper> buildWrapperProvider) {
    this.buildWrapperProvider = buildWrapperProvider;
  }

  @Override
  public ClientDeviceTypeParser get() {
    // A new ClientDeviceTypeParser is made per get(), each wrapping whatever BuildWrapper the a_2
    // returns at that moment.
    return newInstance(buildWrapperProvider.get());
  }

  public static ClientDeviceTypeParser_Factory create(Provider<BuildWrapper> buildWrapperProvider) {
    return new ClientDeviceTypeParser_Factory(buildWrapperProvider);
  }

  /**
   * Builds a parser directly, with no provider involved, for callers that already hold a
   * BuildWrapper.
   */
  public static ClientDeviceTypeParser newInstance(BuildWrapper buildWrapper) {
    return new ClientDeviceTypeParser(buildWrapper);
  }
}
