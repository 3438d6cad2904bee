/*
 * Creates an EventFactory around a Clock. Each get() asks clockProvider for a Clock and hands it
 * to newInstance, so every call returns a fresh EventFactory; newInstance serves callers that
 * already have a Clock.
 */
package com.stripe.core.stripeterminal.log;

import com.stripe.core.time.Clock;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EventFactory_Factory implements a_2 {
  private final Provider<Clock> clockProvider;

  public EventFactory_Factory(Provider<Clock> clockProvider) {
    this.clockProvider = clockProvider;
  }

  public static EventFactory_Factory create(Provider<Clock> clockProvider) {
    return new EventFactory_Factory(clockProvider);
  }

  public static EventFactory newInstance(Clock clock) {
    return new EventFactory(clock);
  }

  @Override
  public EventFactory get() {
    return newInstance(clockProvider.get());
  }
}
