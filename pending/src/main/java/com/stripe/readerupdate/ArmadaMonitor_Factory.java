/*
 * Builds an ArmadaMonitor from an UpdateClient, a DeviceInfoRepository and a Reader source. Each
 * get() resolves the first two providers. It forwards the Reader provider unresolved, so the
 * monitor receives a Provider<Reader> rather than a Reader.
 */
package com.stripe.readerupdate;

import com.stripe.core.device.DeviceInfoRepository;
import com.stripe.core.hardware.Reader;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ArmadaMonitor_Factory implements a_2 {
  private final Provider<UpdateClient> updateClientProvider;

  private final Provider<DeviceInfoRepository> deviceInfoRepositoryProvider;

  private final Provider<Reader> readerProvider;

  public ArmadaMonitor_Factory(Provider<UpdateClient> updateClientProvider,
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider,
      Provider<Reader> readerProvider) {
    this.updateClientProvider = updateClientProvider;
    this.deviceInfoRepositoryProvider = deviceInfoRepositoryProvider;
    this.readerProvider = readerProvider;
  }

  public static ArmadaMonitor_Factory create(Provider<UpdateClient> updateClientProvider,
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider,
      Provider<Reader> readerProvider) {
    return new ArmadaMonitor_Factory(updateClientProvider, deviceInfoRepositoryProvider, readerProvider);
  }

  public static ArmadaMonitor newInstance(UpdateClient updateClient,
      DeviceInfoRepository deviceInfoRepository, Provider<Reader> readerProvider) {
    return new ArmadaMonitor(updateClient, deviceInfoRepository, readerProvider);
  }

  @Override
  public ArmadaMonitor get() {
    // Arguments follow the constructor's order, with the Reader provider last. This differs from
    // ArmadaIngester, where the Reader provider sits in the middle.
    return newInstance(updateClientProvider.get(), deviceInfoRepositoryProvider.get(), readerProvider);
  }
}
