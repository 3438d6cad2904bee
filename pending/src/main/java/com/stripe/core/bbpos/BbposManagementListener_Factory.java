package com.stripe.core.bbpos;

import com.stripe.core.hardware.emv.ConfigurationListener;
import com.stripe.core.hardware.management.ReaderManagementListener;
import com.stripe.core.hardware.status.ReaderStatusListener;

import x8.a_2;

/**
 * Supplies BbposManagementListener from three listener providers. The constructor and create only
 * store the providers, and nothing is resolved before get.
 */
public final class BbposManagementListener_Factory implements a_2 {
  private final a_2<ReaderStatusListener> readerStatusListenerProvider;

  private final a_2<ConfigurationListener> configurationListenerProvider;

  private final a_2<ReaderManagementListener> readerManagementListenerProvider;

  public BbposManagementListener_Factory(a_2<ReaderStatusListener> readerStatusListenerProvider,
      a_2<ConfigurationListener> configurationListenerProvider,
      a_2<ReaderManagementListener> readerManagementListenerProvider) {
    this.readerStatusListenerProvider = readerStatusListenerProvider;
    this.configurationListenerProvider = configurationListenerProvider;
    this.readerManagementListenerProvider = readerManagementListenerProvider;
  }

  public static BbposManagementListener_Factory create(
      a_2<ReaderStatusListener> readerStatusListenerProvider,
      a_2<ConfigurationListener> configurationListenerProvider,
      a_2<ReaderManagementListener> readerManagementListenerProvider) {
    return new BbposManagementListener_Factory(readerStatusListenerProvider, configurationListenerProvider, readerManagementListenerProvider);
  }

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
