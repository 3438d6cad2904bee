/*
 * Builds DefaultConnectivityRepository objects for Dagger. get() resolves three of its four
 * providers to instances: the ConnectivityManager, the WifiManager and the CoroutineDispatcher. It
 * passes the WifiConnectionRepository provider through unchanged, so the repository receives a
 * Provider rather than an object. create() and the constructor only store the providers, and
 * newInstance calls the constructor with the same argument order.
 */
package com.stripe.core.connectivity;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DefaultConnectivityRepository_Factory implements Factory<DefaultConnectivityRepository> {
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<WifiManager> wifiManagerProvider;

  /**
   * Held as a provider and forwarded as one; this factory never obtains a WifiConnectionRepository
   * itself.
   */
  private final Provider<WifiConnectionRepository> wifiConnectionRepositoryProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public DefaultConnectivityRepository_Factory(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<WifiManager> wifiManagerProvider,
      Provider<WifiConnectionRepository> wifiConnectionRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.wifiManagerProvider = wifiManagerProvider;
    this.wifiConnectionRepositoryProvider = wifiConnectionRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public DefaultConnectivityRepository get() {
    // Unlike the other three, the third argument is passed without get(), because newInstance
    // takes a Provider<WifiConnectionRepository>. Building a repository therefore does not build a
    // WifiConnectionRepository. When, and how often, one is obtained is left to
    // DefaultConnectivityRepository.
    return newInstance(connectivityManagerProvider.get(), wifiManagerProvider.get(), wifiConnectionRepositoryProvider, ioDispatcherProvider.get());
  }

  public static DefaultConnectivityRepository_Factory create(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<WifiManager> wifiManagerProvider,
      Provider<WifiConnectionRepository> wifiConnectionRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new DefaultConnectivityRepository_Factory(connectivityManagerProvider, wifiManagerProvider, wifiConnectionRepositoryProvider, ioDispatcherProvider);
  }

  public static DefaultConnectivityRepository newInstance(
      ConnectivityManager connectivityManager, WifiManager wifiManager,
      Provider<WifiConnectionRepository> wifiConnectionRepositoryProvider,
      CoroutineDispatcher ioDispatcher) {
    return new DefaultConnectivityRepository(connectivityManager, wifiManager, wifiConnectionRepositoryProvider, ioDispatcher);
  }
}
