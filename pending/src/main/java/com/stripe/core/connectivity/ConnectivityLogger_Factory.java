/*
 * Builds ConnectivityLogger objects for Dagger from four providers: a ConnectivityRepository, a
 * WifiConfigurationStore, an EventLogger and a CoroutineDispatcher. The constructor and create()
 * only store the providers. get() resolves all four in that order and passes them to newInstance,
 * which calls the ConnectivityLogger constructor with the same argument order.
 */
package com.stripe.core.connectivity;

import com.stripe.core.logging.EventLogger;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConnectivityLogger_Factory implements Factory<ConnectivityLogger> {
  private final Provider<ConnectivityRepository> connectivityRepositoryProvider;

  private final Provider<WifiConfigurationStore> wifiConnectConfigurationStoreProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  /**
   * Dispatcher handed to the logger as its io parameter; the factory itself starts no coroutines.
   */
  private final Provider<CoroutineDispatcher> ioProvider;

  public ConnectivityLogger_Factory(Provider<ConnectivityRepository> connectivityRepositoryProvider,
      Provider<WifiConfigurationStore> wifiConnectConfigurationStoreProvider,
      Provider<EventLogger> eventLoggerProvider, Provider<CoroutineDispatcher> ioProvider) {
    this.connectivityRepositoryProvider = connectivityRepositoryProvider;
    this.wifiConnectConfigurationStoreProvider = wifiConnectConfigurationStoreProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public ConnectivityLogger get() {
    // Each call resolves all four providers again and builds a new ConnectivityLogger. Any sharing
    // of the repository, store, logger or dispatcher comes from the providers' own scoping.
    return newInstance(connectivityRepositoryProvider.get(), wifiConnectConfigurationStoreProvider.get(), eventLoggerProvider.get(), ioProvider.get());
  }

  public static ConnectivityLogger_Factory create(
      Provider<ConnectivityRepository> connectivityRepositoryProvider,
      Provider<WifiConfigurationStore> wifiConnectConfigurationStoreProvider,
      Provider<EventLogger> eventLoggerProvider, Provider<CoroutineDispatcher> ioProvider) {
    return new ConnectivityLogger_Factory(connectivityRepositoryProvider, wifiConnectConfigurationStoreProvider, eventLoggerProvider, ioProvider);
  }

  public static ConnectivityLogger newInstance(ConnectivityRepository connectivityRepository,
      WifiConfigurationStore wifiConnectConfigurationStore, EventLogger eventLogger,
      CoroutineDispatcher io) {
    return new ConnectivityLogger(connectivityRepository, wifiConnectConfigurationStore, eventLogger, io);
  }
}
