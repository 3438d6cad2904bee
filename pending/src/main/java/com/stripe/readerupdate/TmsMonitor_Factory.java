/*
 * Supplies TmsMonitor instances by resolving four held providers on each get() and passing the
 * results by position to the TmsMonitor constructor through newInstance. Nothing is cached, so
 * each monitor receives freshly resolved values.
 */
package com.stripe.readerupdate;

import com.stripe.core.device.DeviceInfoRepository;
import com.stripe.core.hardware.reactive.updates.ReactiveReaderUpdateListener;
import com.stripe.core.hardware.updates.ReaderUpdateController;

import h8.f_2;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Unlike ArmadaMonitor_Factory, every dependency here, including the scheduler, is resolved before
 * construction. No provider is passed through.
 */
public final class TmsMonitor_Factory implements a_2 {
  private final Provider<ReaderUpdateController> updateControllerProvider;

  private final Provider<ReactiveReaderUpdateListener> updateListenerProvider;

  /**
   * schedulerProvider is typed by f_2, the same type BbposApplicator_Factory uses for its
   * scheduler; here its value is fixed in the monitor at construction.
   */
  private final Provider<f_2> schedulerProvider;

  private final Provider<DeviceInfoRepository> deviceInfoRepositoryProvider;

  public TmsMonitor_Factory(Provider<ReaderUpdateController> updateControllerProvider,
      Provider<ReactiveReaderUpdateListener> updateListenerProvider,
      Provider<f_2> schedulerProvider,
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider) {
    // The constructor stores providers only; a null provider is not caught here and would throw
    // NullPointerException once get() calls it.
    this.updateControllerProvider = updateControllerProvider;
    this.updateListenerProvider = updateListenerProvider;
    this.schedulerProvider = schedulerProvider;
    this.deviceInfoRepositoryProvider = deviceInfoRepositoryProvider;
  }

  public static TmsMonitor_Factory create(Provider<ReaderUpdateController> updateControllerProvider,
      Provider<ReactiveReaderUpdateListener> updateListenerProvider,
      Provider<f_2> schedulerProvider,
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider) {
    // create is a static equivalent of the constructor.
    return new TmsMonitor_Factory(updateControllerProvider, updateListenerProvider, schedulerProvider, deviceInfoRepositoryProvider);
  }

  public static TmsMonitor newInstance(ReaderUpdateController updateController,
      ReactiveReaderUpdateListener updateListener, f_2 scheduler,
      DeviceInfoRepository deviceInfoRepository) {
    // newInstance takes four resolved values, so callers that already hold them can build a
    // monitor without any provider.
    return new TmsMonitor(updateController, updateListener, scheduler, deviceInfoRepository);
  }

  @Override
  public TmsMonitor get() {
    // Resolution runs left to right: update controller, listener, scheduler, then device info
    // repository. A throw at any step stops the rest, and no monitor is built.
    return newInstance(updateControllerProvider.get(), updateListenerProvider.get(), schedulerProvider.get(), deviceInfoRepositoryProvider.get());
  }
}
