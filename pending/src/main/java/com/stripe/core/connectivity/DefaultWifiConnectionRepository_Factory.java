package com.stripe.core.connectivity;

import android.content.Context;
import android.net.wifi.WifiManager;

import kotlinx.coroutines.CoroutineDispatcher;

import x8.a_2;

/**
 * Builds a DefaultWifiConnectionRepository from five a_2 fields on each get(); no instance is
 * kept, so two calls give two repositories built from whatever the fields return.
 */
public final class DefaultWifiConnectionRepository_Factory implements a_2<DefaultWifiConnectionRepository> {
  private final a_2<Context> contextProvider;

  private final a_2<WifiManager> wifiManagerProvider;

  private final a_2<WifiManagerHelper> wifiManagerHelperProvider;

  private final a_2<WifiConfigurationStore> wifiConfigurationStoreProvider;

  private final a_2<CoroutineDispatcher> ioDispatcherProvider;

  public DefaultWifiConnectionRepository_Factory(a_2<Context> contextProvider,
      a_2<WifiManager> wifiManagerProvider,
      a_2<WifiManagerHelper> wifiManagerHelperProvider,
      a_2<WifiConfigurationStore> wifiConfigurationStoreProvider,
      a_2<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.wifiManagerProvider = wifiManagerProvider;
    this.wifiManagerHelperProvider = wifiManagerHelperProvider;
    this.wifiConfigurationStoreProvider = wifiConfigurationStoreProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public DefaultWifiConnectionRepository get() {
    // All five dependencies are obtained here, in constructor order: context, WifiManager, helper,
    // configuration store, dispatcher. An exception from any get() aborts construction before the
    // repository exists.
    return newInstance(contextProvider.get(), wifiManagerProvider.get(), wifiManagerHelperProvider.get(), wifiConfigurationStoreProvider.get(), ioDispatcherProvider.get());
  }

  public static DefaultWifiConnectionRepository_Factory create(a_2<Context> contextProvider,
      a_2<WifiManager> wifiManagerProvider,
      a_2<WifiManagerHelper> wifiManagerHelperProvider,
      a_2<WifiConfigurationStore> wifiConfigurationStoreProvider,
      a_2<CoroutineDispatcher> ioDispatcherProvider) {
    return new DefaultWifiConnectionRepository_Factory(contextProvider, wifiManagerProvider, wifiManagerHelperProvider, wifiConfigurationStoreProvider, ioDispatcherProvider);
  }

  public static DefaultWifiConnectionRepository newInstance(Context context,
      WifiManager wifiManager, WifiManagerHelper wifiManagerHelper,
      WifiConfigurationStore wifiConfigurationStore, CoroutineDispatcher ioDispatcher) {
    return new DefaultWifiConnectionRepository(context, wifiManager, wifiManagerHelper, wifiConfigurationStore, ioDispatcher);
  }
}
