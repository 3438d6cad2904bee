package com.stripe.readerupdate;

import com.stripe.core.device.DeviceInfoRepository;
import com.stripe.core.hardware.Reader;
import com.stripe.core.hardware.ReaderConnectionController;
import com.stripe.core.hardware.reactive.emv.ConfigurationHandler;
import com.stripe.core.hardware.reactive.status.ReactiveReaderStatusListener;
import com.stripe.core.hardware.reactive.updates.ReactiveReaderUpdateListener;
import com.stripe.core.hardware.updates.ReaderUpdateController;

import h8.f_2;

import kotlinx.coroutines.c_2;

import x8.a_2;

/**
 * Eight dependencies are resolved per get(), but the Reader source is passed through, so
 * BbposApplicator obtains the Reader itself.
 */
public final class BbposApplicator_Factory implements a_2 {
  private final a_2<c_2> ioProvider;

  private final a_2<f_2> schedulerProvider;

  private final a_2<Reader> readerProvider;

  private final a_2<ReactiveReaderUpdateListener> updateListenerProvider;

  private final a_2<ReactiveReaderStatusListener> statusListenerProvider;

  private final a_2<ConfigurationHandler> configurationHandlerProvider;

  private final a_2<ReaderUpdateController> updateControllerProvider;

  private final a_2<ReaderConnectionController> readerConnectionControllerProvider;

  private final a_2<DeviceInfoRepository> deviceInfoRepositoryProvider;

  public BbposApplicator_Factory(a_2<c_2> ioProvider,
      a_2<f_2> schedulerProvider, a_2<Reader> readerProvider,
      a_2<ReactiveReaderUpdateListener> updateListenerProvider,
      a_2<ReactiveReaderStatusListener> statusListenerProvider,
      a_2<ConfigurationHandler> configurationHandlerProvider,
      a_2<ReaderUpdateController> updateControllerProvider,
      a_2<ReaderConnectionController> readerConnectionControllerProvider,
      a_2<DeviceInfoRepository> deviceInfoRepositoryProvider) {
    this.ioProvider = ioProvider;
    this.schedulerProvider = schedulerProvider;
    this.readerProvider = readerProvider;
    this.updateListenerProvider = updateListenerProvider;
    this.statusListenerProvider = statusListenerProvider;
    this.configurationHandlerProvider = configurationHandlerProvider;
    this.updateControllerProvider = updateControllerProvider;
    this.readerConnectionControllerProvider = readerConnectionControllerProvider;
    this.deviceInfoRepositoryProvider = deviceInfoRepositoryProvider;
  }

  public static BbposApplicator_Factory create(a_2<c_2> ioProvider,
      a_2<f_2> schedulerProvider, a_2<Reader> readerProvider,
      a_2<ReactiveReaderUpdateListener> updateListenerProvider,
      a_2<ReactiveReaderStatusListener> statusListenerProvider,
      a_2<ConfigurationHandler> configurationHandlerProvider,
      a_2<ReaderUpdateController> updateControllerProvider,
      a_2<ReaderConnectionController> readerConnectionControllerProvider,
      a_2<DeviceInfoRepository> deviceInfoRepositoryProvider) {
    return new BbposApplicator_Factory(ioProvider, schedulerProvider, readerProvider, updateListenerProvider, statusListenerProvider, configurationHandlerProvider, updateControllerProvider, readerConnectionControllerProvider, deviceInfoRepositoryProvider);
  }

  /**
   * All nine arguments are forwarded by position to the BbposApplicator constructor.
   * readerProvider stays third and unresolved, so the order must match that constructor.
   */
  public static BbposApplicator newInstance(c_2 io, f_2 scheduler,
      a_2<Reader> readerProvider, ReactiveReaderUpdateListener updateListener,
      ReactiveReaderStatusListener statusListener, ConfigurationHandler configurationHandler,
      ReaderUpdateController updateController,
      ReaderConnectionController readerConnectionController,
      DeviceInfoRepository deviceInfoRepository) {
    return new BbposApplicator(io, scheduler, readerProvider, updateListener, statusListener, configurationHandler, updateController, readerConnectionController, deviceInfoRepository);
  }

  @Override
  public BbposApplicator get() {
    // Dependencies are resolved left to right, starting with io. If any get() throws, no later
    // provider is called and no applicator is built. readerProvider is passed as is, without
    // get().
    return newInstance(ioProvider.get(), schedulerProvider.get(), readerProvider, updateListenerProvider.get(), statusListenerProvider.get(), configurationHandlerProvider.get(), updateControllerProvider.get(), readerConnectionControllerProvider.get(), deviceInfoRepositoryProvider.get());
  }
}
