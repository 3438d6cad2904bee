/*
 * Builds ReaderPlatformDeviceInfo objects whose only dependency is a TerminalStatusManager,
 * resolved from the stored provider on every get() call and passed through newInstance.
 */
package com.stripe.stripeterminal;

import com.stripe.stripeterminal.internal.common.TerminalStatusManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReaderPlatformDeviceInfo_Factory implements Factory<ReaderPlatformDeviceInfo> {
  private final Provider<TerminalStatusManager> statusManagerProvider;

  public ReaderPlatformDeviceInfo_Factory(Provider<TerminalStatusManager> statusManagerProvider) {
    this.statusManagerProvider = statusManagerProvider;
  }

  @Override
  public ReaderPlatformDeviceInfo get() {
    return newInstance(statusManagerProvider.get());
  }

  public static ReaderPlatformDeviceInfo_Factory create(
      Provider<TerminalStatusManager> statusManagerProvider) {
    return new ReaderPlatformDeviceInfo_Factory(statusManagerProvider);
  }

  /**
   * Passes the given manager straight to the constructor. Use this path when a
   * TerminalStatusManager is already in hand and no provider is needed.
   */
  public static ReaderPlatformDeviceInfo newInstance(TerminalStatusManager statusManager) {
    return new ReaderPlatformDeviceInfo(statusManager);
  }
}
