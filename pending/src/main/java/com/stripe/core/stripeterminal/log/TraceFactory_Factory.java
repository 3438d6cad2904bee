/*
 * Creates a TraceFactory around a Clock. Each get() asks clockProvider for a Clock and hands it to
 * newInstance, so every call returns a fresh TraceFactory; newInstance serves callers that already
 * have a Clock.
 */
package com.stripe.core.stripeterminal.log;

import com.stripe.core.time.Clock;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TraceFactory_Factory implements a_2 {
  private final Provider<Clock> clockProvider;

  public TraceFactory_Factory(Provider<Clock> clockProvider) {
    this.clockProvider = clockProvider;
  }

  public static TraceFactory_Factory create(Provider<Clock> clockProvider) {
    return new TraceFactory_Factory(clockProvider);
  }

  public static TraceFactory newInstance(Clock clock) {
    return new TraceFactory(clock);
  }

  @Override
  public TraceFactory get() {
    return newInstance(clockProvider.get());
  }
}
