package com.stripe.core.connectivity;

import com.stripe.core.logging.EventLogger;

import kotlinx.coroutines.CoroutineDispatcher;

import x8.a_2;

/**
 * Builds a ConnectivityLogger on each get(); nothing is cached here, so any sharing of one logger
 * must come from whoever holds the result.
 */
public final class ConnectivityLogger_Factory implements a_2<ConnectivityLogger> {
  private final a_2<ConnectivityRepository> connectivityRepositoryProvider;

  private final a_2<WifiConfigurationStore> wifiConnectConfigurationStoreProvider;

  private final a_2<EventLogger> eventLoggerProvider;

  private final a_2<CoroutineDispatcher> ioProvider;

  public ConnectivityLogger_Factory(a_2<ConnectivityRepository> connectivityRepositoryProvider,
      a_2<WifiConfigurationStore> wifiConnectConfigurationStoreProvider,
      a_2<EventLogger> eventLoggerProvider, a_2<CoroutineDispatcher> ioProvider) {
    this.connectivityRepositoryProvider = connectivityRepositoryProvider;
    this.wifiConnectConfigurationStoreProvider = wifiConnectConfigurationStoreProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public ConnectivityLogger get() {
    // Arguments follow the ConnectivityLogger constructor order: repository, Wi-Fi configuration
    // store, event logger, dispatcher. An exception from any get() aborts construction before the
    // logger exists.
    return newInstance(connectivityRepositoryProvider.get(), wifiConnectConfigurationStoreProvider.get(), eventLoggerProvider.get(), ioProvider.get());
  }

  public static ConnectivityLogger_Factory create(
      a_2<ConnectivityRepository> connectivityRepositoryProvider,
      a_2<WifiConfigurationStore> wifiConnectConfigurationStoreProvider,
      a_2<EventLogger> eventLoggerProvider, a_2<CoroutineDispatcher> ioProvider) {
    return new ConnectivityLogger_Factory(connectivityRepositoryProvider, wifiConnectConfigurationStoreProvider, eventLoggerProvider, ioProvider);
  }

  public static ConnectivityLogger newInstance(ConnectivityRepository connectivityRepository,
      WifiConfigurationStore wifiConnectConfigurationStore, EventLogger eventLogger,
      CoroutineDispatcher io) {
    return new ConnectivityLogger(connectivityRepository, wifiConnectConfigurationStore, eventLogger, io);
  }
}
