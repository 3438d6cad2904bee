package com.stripe.stripeterminal;

import com.stripe.stripeterminal.internal.common.TerminalStatusManager;

import x8.a_2;

/**
 * Each get() yields a new ReaderPlatformDeviceInfo. Whether its TerminalStatusManager is shared
 * with other objects is decided by the holder, not here.
 */
public final class ReaderPlatformDeviceInfo_Factory implements a_2<ReaderPlatformDeviceInfo> {
  private final a_2<TerminalStatusManager> statusManagerProvider;

  public ReaderPlatformDeviceInfo_Factory(a_2<TerminalStatusManager> statusManagerProvider) {
    this.statusManagerProvider = statusManagerProvider;
  }

  @Override
  public ReaderPlatformDeviceInfo get() {
    return newInstance(statusManagerProvider.get());
  }

  public static ReaderPlatformDeviceInfo_Factory create(
      a_2<TerminalStatusManager> statusManagerProvider) {
    return new ReaderPlatformDeviceInfo_Factory(statusManagerProvider);
  }

  public static ReaderPlatformDeviceInfo newInstance(TerminalStatusManager statusManager) {
    return new ReaderPlatformDeviceInfo(statusManager);
  }
}
