/*
 * Builds DefaultWifiConnectionRepository objects for Dagger from five providers: an Android
 * Context, a WifiManager, a WifiManagerHelper, a WifiConfigurationStore and a CoroutineDispatcher.
 * The constructor and create() only keep the providers. get() resolves each one in that order and
 * passes the results to newInstance, which calls the repository constructor with the same order.
 */
package com.stripe.core.connectivity;

import android.content.Context;
import android.net.wifi.WifiManager;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DefaultWifiConnectionRepository_Factory implements Factory<DefaultWifiConnectionRepository> {
  /**
   * Which Context is supplied is decided by whoever provides this provider, not here.
   */
  private final Provider<Context> contextProvider;

  private final Provider<WifiManager> wifiManagerProvider;

  private final Provider<WifiManagerHelper> wifiManagerHelperProvider;

  private final Provider<WifiConfigurationStore> wifiConfigurationStoreProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public DefaultWifiConnectionRepository_Factory(Provider<Context> contextProvider,
      Provider<WifiManager> wifiManagerProvider,
      Provider<WifiManagerHelper> wifiManagerHelperProvider,
      Provider<WifiConfigurationStore> wifiConfigurationStoreProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.wifiManagerProvider = wifiManagerProvider;
    this.wifiManagerHelperProvider = wifiManagerHelperProvider;
    this.wifiConfigurationStoreProvider = wifiConfigurationStoreProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public DefaultWifiConnectionRepository get() {
    // Every call builds a new repository and calls all five providers again. An exception thrown
    // by any provider propagates out of get(), and no repository is built.
    return newInstance(contextProvider.get(), wifiManagerProvider.get(), wifiManagerHelperProvider.get(), wifiConfigurationStoreProvider.get(), ioDispatcherProvider.get());
  }

  public static DefaultWifiConnectionRepository_Factory create(Provider<Context> contextProvider,
      Provider<WifiManager> wifiManagerProvider,
      Provider<WifiManagerHelper> wifiManagerHelperProvider,
      Provider<WifiConfigurationStore> wifiConfigurationStoreProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new DefaultWifiConnectionRepository_Factory(contextProvider, wifiManagerProvider, wifiManagerHelperProvider, wifiConfigurationStoreProvider, ioDispatcherProvider);
  }

  /**
   * Static, so a caller can build a repository from objects it already holds without going through
   * providers.
   */
  public static DefaultWifiConnectionRepository newInstance(Context context,
      WifiManager wifiManager, WifiManagerHelper wifiManagerHelper,
      WifiConfigurationStore wifiConfigurationStore, CoroutineDispatcher ioDispatcher) {
    return new DefaultWifiConnectionRepository(context, wifiManager, wifiManagerHelper, wifiConfigurationStore, ioDispatcher);
  }
}
