/*
 * Assembles a BbposManagementListener from a reader status listener, a configuration listener and
 * a reader management listener. Callers build the factory with create or the constructor, then
 * call get, which resolves the three providers and passes the results to newInstance. Code that
 * already holds the listeners can call newInstance directly. The factory keeps no state beyond its
 * three final provider fields, and each get returns a new listener.
 */
package com.stripe.core.bbpos;

import com.stripe.core.hardware.emv.ConfigurationListener;
import com.stripe.core.hardware.management.ReaderManagementListener;
import com.stripe.core.hardware.status.ReaderStatusListener;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies BbposManagementListener from three listener providers. The constructor and create only
 * store the providers, and nothing is resolved before get.
 */
public final class BbposManagementListener_Factory implements a_2 {
  /**
   * The providers are final and set once, so using a different binding means building a new
   * factory.
   */
  private final Provider<ReaderStatusListener> readerStatusListenerProvider;

  private final Provider<ConfigurationListener> configurationListenerProvider;

  private final Provider<ReaderManagementListener> readerManagementListenerProvider;

  public BbposManagementListener_Factory(Provider<ReaderStatusListener> readerStatusListenerProvider,
      Provider<ConfigurationListener> configurationListenerProvider,
      Provider<ReaderManagementListener> readerManagementListenerProvider) {
    this.readerStatusListenerProvider = readerStatusListenerProvider;
    this.configurationListenerProvider = configurationListenerProvider;
    this.readerManagementListenerProvider = readerManagementListenerProvider;
  }

  public static BbposManagementListener_Factory create(
      Provider<ReaderStatusListener> readerStatusListenerProvider,
      Provider<ConfigurationListener> configurationListenerProvider,
      Provider<ReaderManagementListener> readerManagementListenerProvider) {
    return new BbposManagementListener_Factory(readerStatusListenerProvider, configurationListenerProvider, readerManagementListenerProvider);
  }

  /**
   * Takes listeners that are already resolved, so no provider is read here. The order status,
   * configuration, management matches the BbposManagementListener constructor call below.
   */
  public static BbposManagementListener newInstance(
      ReaderStatusListener readerStatusListener, ConfigurationListener configurationListener,
      ReaderManagementListener readerManagementListener) {
    return new BbposManagementListener(readerStatusListener, configurationListener, readerManagementListener);
  }

  @Override
  public BbposManagementListener get() {
    // Every get call reads all three providers again. newInstance takes already-resolved listeners
    // in the same order.
    return newInstance(readerStatusListenerProvider.get(), configurationListenerProvider.get(), readerManagementListenerProvider.get());
  }
}
