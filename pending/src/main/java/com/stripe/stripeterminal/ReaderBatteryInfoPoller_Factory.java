package com.stripe.stripeterminal;

import com.stripe.core.time.Clock;

import kotlinx.coroutines.CoroutineDispatcher;

import x8.a_2;

/**
 * Creates a new ReaderBatteryInfoPoller for each get().
 */
public final class ReaderBatteryInfoPoller_Factory implements a_2<ReaderBatteryInfoPoller> {
  private final a_2<CoroutineDispatcher> ioProvider;

  private final a_2<Clock> clockProvider;

  public ReaderBatteryInfoPoller_Factory(a_2<CoroutineDispatcher> ioProvider,
      a_2<Clock> clockProvider) {
    this.ioProvider = ioProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public ReaderBatteryInfoPoller get() {
    // The dispatcher and clock are fetched on every call, so whether they are shared depends only
    // on what their holders return.
    return newInstance(ioProvider.get(), clockProvider.get());
  }

  public static ReaderBatteryInfoPoller_Factory create(a_2<CoroutineDispatcher> ioProvider,
      a_2<Clock> clockProvider) {
    return new ReaderBatteryInfoPoller_Factory(ioProvider, clockProvider);
  }

  public static ReaderBatteryInfoPoller newInstance(CoroutineDispatcher io, Clock clock) {
    return new ReaderBatteryInfoPoller(io, clock);
  }
}
