package com.stripe.readerupdate;

import com.stripe.core.device.DeviceInfoRepository;
import com.stripe.core.hardware.Reader;

import x8.a_2;

public final class ArmadaMonitor_Factory implements a_2 {
  private final a_2<UpdateClient> updateClientProvider;

  private final a_2<DeviceInfoRepository> deviceInfoRepositoryProvider;

  private final a_2<Reader> readerProvider;

  public ArmadaMonitor_Factory(a_2<UpdateClient> updateClientProvider,
      a_2<DeviceInfoRepository> deviceInfoRepositoryProvider,
      a_2<Reader> readerProvider) {
    this.updateClientProvider = updateClientProvider;
    this.deviceInfoRepositoryProvider = deviceInfoRepositoryProvider;
    this.readerProvider = readerProvider;
  }

  public static ArmadaMonitor_Factory create(a_2<UpdateClient> updateClientProvider,
      a_2<DeviceInfoRepository> deviceInfoRepositoryProvider,
      a_2<Reader> readerProvider) {
    return new ArmadaMonitor_Factory(updateClientProvider, deviceInfoRepositoryProvider, readerProvider);
  }

  /**
   * Only the Reader arrives as an unresolved source. The update client and device info repository
   * are fixed when the monitor is constructed.
   */
  public static ArmadaMonitor newInstance(UpdateClient updateClient,
      DeviceInfoRepository deviceInfoRepository, a_2<Reader> readerProvider) {
    return new ArmadaMonitor(updateClient, deviceInfoRepository, readerProvider);
  }

  @Override
  public ArmadaMonitor get() {
    // Each get() builds a new ArmadaMonitor with freshly resolved dependencies. readerProvider is
    // passed as is.
    return newInstance(updateClientProvider.get(), deviceInfoRepositoryProvider.get(), readerProvider);
  }
}
