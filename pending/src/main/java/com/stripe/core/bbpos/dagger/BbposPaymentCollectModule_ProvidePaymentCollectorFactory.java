/*
 * Supplies a PaymentCollector by passing a BbposPaymentCollector through
 * BbposPaymentCollectModule's providePaymentCollector. get() resolves the collector from its
 * provider and calls the static method. In that method, a null result from the module becomes a
 * NullPointerException.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.bbpos.BbposPaymentCollector;
import com.stripe.core.hardware.paymentcollection.PaymentCollector;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BbposPaymentCollectModule_ProvidePaymentCollectorFactory implements Provider {
  private final BbposPaymentCollectModule module;

  private final Provider<BbposPaymentCollector> collectorProvider;

  public BbposPaymentCollectModule_ProvidePaymentCollectorFactory(BbposPaymentCollectModule module, Provider<BbposPaymentCollector> collectorProvider) {
    this.module = module;
    this.collectorProvider = collectorProvider;
  }

  /**
   * Creation method that takes the same arguments as the constructor; nothing is resolved until
   * get().
   */
  public static BbposPaymentCollectModule_ProvidePaymentCollectorFactory create(BbposPaymentCollectModule module, Provider<BbposPaymentCollector> collectorProvider) {
    return new BbposPaymentCollectModule_ProvidePaymentCollectorFactory(module, collectorProvider);
  }

  public static PaymentCollector providePaymentCollector(BbposPaymentCollectModule module, BbposPaymentCollector collector) {
    PaymentCollector provided = module.providePaymentCollector(collector);
    return Objects.requireNonNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PaymentCollector get() {
    // Each call fetches the collector from collectorProvider again before the module sees it.
    return providePaymentCollector(module, collectorProvider.get());
  }
}
