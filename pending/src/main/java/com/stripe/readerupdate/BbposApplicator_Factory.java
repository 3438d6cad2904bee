/*
 * Supplies BbposApplicator instances by keeping nine providers from construction and, in get(),
 * forwarding eight resolved values plus the reader provider to newInstance, which calls the
 * BbposApplicator constructor. The public constructor and create do the same thing, so either can
 * build the factory. No result is cached, so two get() calls give two applicators, which share a
 * dependency only if its provider returns the same object both times.
 */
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

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Eight dependencies are resolved per get(), but the Reader source is passed through, so
 * BbposApplicator obtains the Reader itself.
 */
public final class BbposApplicator_Factory implements a_2 {
  /**
   * ioProvider and schedulerProvider are typed by c_2 and f_2; their values are resolved on each
   * get() and become the first two constructor arguments.
   */
  private final Provider<c_2> ioProvider;

  private final Provider<f_2> schedulerProvider;

  /**
   * Since this factory never resolves it, a readerProvider whose get() would throw does not stop
   * an applicator from being built here.
   */
  private final Provider<Reader> readerProvider;

  /**
   * The six providers from here down are resolved on every get(), and their field order matches
   * the constructor argument order after readerProvider.
   */
  private final Provider<ReactiveReaderUpdateListener> updateListenerProvider;

  private final Provider<ReactiveReaderStatusListener> statusListenerProvider;

  private final Provider<ConfigurationHandler> configurationHandlerProvider;

  private final Provider<ReaderUpdateController> updateControllerProvider;

  private final Provider<ReaderConnectionController> readerConnectionControllerProvider;

  private final Provider<DeviceInfoRepository> deviceInfoRepositoryProvider;

  public BbposApplicator_Factory(Provider<c_2> ioProvider,
      Provider<f_2> schedulerProvider, Provider<Reader> readerProvider,
      Provider<ReactiveReaderUpdateListener> updateListenerProvider,
      Provider<ReactiveReaderStatusListener> statusListenerProvider,
      Provider<ConfigurationHandler> configurationHandlerProvider,
      Provider<ReaderUpdateController> updateControllerProvider,
      Provider<ReaderConnectionController> readerConnectionControllerProvider,
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider) {
    // Storing the providers calls none of them, so building the factory triggers no dependency
    // resolution, and a null provider is not rejected here.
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

  public static BbposApplicator_Factory create(Provider<c_2> ioProvider,
      Provider<f_2> schedulerProvider, Provider<Reader> readerProvider,
      Provider<ReactiveReaderUpdateListener> updateListenerProvider,
      Provider<ReactiveReaderStatusListener> statusListenerProvider,
      Provider<ConfigurationHandler> configurationHandlerProvider,
      Provider<ReaderUpdateController> updateControllerProvider,
      Provider<ReaderConnectionController> readerConnectionControllerProvider,
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider) {
    // create is a static equivalent of the constructor and adds no checks or caching.
    return new BbposApplicator_Factory(ioProvider, schedulerProvider, readerProvider, updateListenerProvider, statusListenerProvider, configurationHandlerProvider, updateControllerProvider, readerConnectionControllerProvider, deviceInfoRepositoryProvider);
  }

  /**
   * All nine arguments are forwarded by position to the BbposApplicator constructor.
   * readerProvider stays third and unresolved, so the order must match that constructor.
   */
  public static BbposApplicator newInstance(c_2 io, f_2 scheduler,
      Provider<Reader> readerProvider, ReactiveReaderUpdateListener updateListener,
      ReactiveReaderStatusListener statusListener, ConfigurationHandler configurationHandler,
      ReaderUpdateController updateController,
      ReaderConnectionController readerConnectionController,
      DeviceInfoRepository deviceInfoRepository) {
    // newInstance skips the providers, so a caller that already holds the nine values can build an
    // applicator directly.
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
