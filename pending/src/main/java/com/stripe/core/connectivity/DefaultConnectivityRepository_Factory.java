package com.stripe.core.connectivity;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import kotlinx.coroutines.CoroutineDispatcher;

import x8.a_2;

public final class DefaultConnectivityRepository_Factory implements a_2<DefaultConnectivityRepository> {
  private final a_2<ConnectivityManager> connectivityManagerProvider;

  private final a_2<WifiManager> wifiManagerProvider;

  private final a_2<WifiConnectionRepository> wifiConnectionRepositoryProvider;

  private final a_2<CoroutineDispatcher> ioDispatcherProvider;

  public DefaultConnectivityRepository_Factory(
      a_2<ConnectivityManager> connectivityManagerProvider,
      a_2<WifiManager> wifiManagerProvider,
      a_2<WifiConnectionRepository> wifiConnectionRepositoryProvider,
      a_2<CoroutineDispatcher> ioDispatcherProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.wifiManagerProvider = wifiManagerProvider;
    this.wifiConnectionRepositoryProvider = wifiConnectionRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public DefaultConnectivityRepository get() {
    // The Wi-Fi connection repository is passed as its a_2, not through get() like the other
    // three, so no WifiConnectionRepository is obtained while building;
    // DefaultConnectivityRepository decides when and how often to call get() on it.
    return newInstance(connectivityManagerProvider.get(), wifiManagerProvider.get(), wifiConnectionRepositoryProvider, ioDispatcherProvider.get());
  }

  public static DefaultConnectivityRepository_Factory create(
      a_2<ConnectivityManager> connectivityManagerProvider,
      a_2<WifiManager> wifiManagerProvider,
      a_2<WifiConnectionRepository> wifiConnectionRepositoryProvider,
      a_2<CoroutineDispatcher> ioDispatcherProvider) {
    return new DefaultConnectivityRepository_Factory(connectivityManagerProvider, wifiManagerProvider, wifiConnectionRepositoryProvider, ioDispatcherProvider);
  }

  /**
   * Takes the a_2 itself for the Wi-Fi connection repository, so a caller must supply that
   * wrapper, not an already obtained repository.
   */
  public static DefaultConnectivityRepository newInstance(
      ConnectivityManager connectivityManager, WifiManager wifiManager,
      a_2<WifiConnectionRepository> wifiConnectionRepositoryProvider,
      CoroutineDispatcher ioDispatcher) {
    return new DefaultConnectivityRepository(connectivityManager, wifiManager, wifiConnectionRepositoryProvider, ioDispatcher);
  }
}
