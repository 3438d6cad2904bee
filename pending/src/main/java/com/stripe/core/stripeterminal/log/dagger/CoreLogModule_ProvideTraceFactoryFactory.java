/*
 * Obtains a TraceFactory by handing a Clock from the held provider to
 * CoreLogModule.INSTANCE.provideTraceFactory, then checking the result for null before returning
 * it.
 */
package com.stripe.core.stripeterminal.log.dagger;

import com.stripe.core.stripeterminal.log.TraceFactory;
import com.stripe.core.time.Clock;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CoreLogModule_ProvideTraceFactoryFactory implements a_2 {
  private final Provider<Clock> clockProvider;

  public CoreLogModule_ProvideTraceFactoryFactory(Provider<Clock> clockProvider) {
    this.clockProvider = clockProvider;
  }

  public static CoreLogModule_ProvideTraceFactoryFactory create(Provider<Clock> clockProvider) {
    return new CoreLogModule_ProvideTraceFactoryFactory(clockProvider);
  }

  public static TraceFactory provideTraceFactory(Clock clock) {
    TraceFactory factory = CoreLogModule.INSTANCE.provideTraceFactory(clock);
    // A null from the module stops here with NullPointerException and the given message, so get()
    // never returns null.
    Objects.requireNonNull(factory, "Cannot return null from a non-@Nullable @Provides method");
    return factory;
  }

  @Override
  public TraceFactory get() {
    // The clock is resolved anew on every get().
    return provideTraceFactory(clockProvider.get());
  }
}
