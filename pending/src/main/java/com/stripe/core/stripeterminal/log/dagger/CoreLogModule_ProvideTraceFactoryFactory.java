package com.stripe.core.stripeterminal.log.dagger;

import com.stripe.core.stripeterminal.log.TraceFactory;
import com.stripe.core.time.Clock;

import java.util.Objects;

import x8.a_2;

public final class CoreLogModule_ProvideTraceFactoryFactory implements a_2 {
  private final a_2<Clock> clockProvider;

  public CoreLogModule_ProvideTraceFactoryFactory(a_2<Clock> clockProvider) {
    this.clockProvider = clockProvider;
  }

  public static CoreLogModule_ProvideTraceFactoryFactory create(a_2<Clock> clockProvider) {
    return new CoreLogModule_ProvideTraceFactoryFactory(clockProvider);
  }

  public static TraceFactory provideTraceFactory(Clock clock) {
    TraceFactory factory = CoreLogModule.INSTANCE.provideTraceFactory(clock);
    Objects.requireNonNull(factory, "Cannot return null from a non-@Nullable @Provides method");
    return factory;
  }

  @Override
  public TraceFactory get() {
    // The clock is resolved anew on every get().
    return provideTraceFactory(clockProvider.get());
  }
}
