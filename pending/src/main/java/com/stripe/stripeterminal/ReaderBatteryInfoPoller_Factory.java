/*
 * Builds ReaderBatteryInfoPoller objects from a CoroutineDispatcher and a Clock. get() resolves
 * both providers, dispatcher first, then hands them to newInstance, which calls the constructor.
 */
package com.stripe.stripeterminal;

import com.stripe.core.time.Clock;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReaderBatteryInfoPoller_Factory implements Factory<ReaderBatteryInfoPoller> {
  private final Provider<CoroutineDispatcher> ioProvider;

  private final Provider<Clock> clockProvider;

  public ReaderBatteryInfoPoller_Factory(Provider<CoroutineDispatcher> ioProvider,
      Provider<Clock> clockProvider) {
    this.ioProvider = ioProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public ReaderBatteryInfoPoller get() {
    // Each call constructs a new poller, because nothing is cached in this factory.
    return newInstance(ioProvider.get(), clockProvider.get());
  }

  public static ReaderBatteryInfoPoller_Factory create(Provider<CoroutineDispatcher> ioProvider,
      Provider<Clock> clockProvider) {
    return new ReaderBatteryInfoPoller_Factory(ioProvider, clockProvider);
  }

  /**
   * Accepts a dispatcher and a clock directly, so a caller can supply its own Clock without going
   * through a provider.
   */
  public static ReaderBatteryInfoPoller newInstance(CoroutineDispatcher io, Clock clock) {
    return new ReaderBatteryInfoPoller(io, clock);
  }
}
