package com.stripe.core.bbpos;

import com.stripe.core.hardware.emv.ConfigurationListener;
import com.stripe.core.hardware.paymentcollection.PaymentEventReceiver;
import com.stripe.core.hardware.status.ReaderStatusListener;
import com.stripe.core.logging.HealthLoggerBuilder;

import d8.b_2;

import x8.a_2;

/**
 * Supplies BbposPaymentCollectionListener. The configuration listener, status listener and health
 * logger builder are resolved with get on every call.
 */
public final class BbposPaymentCollectionListener_Factory implements a_2 {
  private final a_2<PaymentEventReceiver> paymentEventReceiverProvider;

  private final a_2<ConfigurationListener> configurationListenerProvider;

  private final a_2<ReaderStatusListener> readerStatusListenerProvider;

  private final a_2<HealthLoggerBuilder> healthLoggerBuilderProvider;

  public BbposPaymentCollectionListener_Factory(
      a_2<PaymentEventReceiver> paymentEventReceiverProvider,
      a_2<ConfigurationListener> configurationListenerProvider,
      a_2<ReaderStatusListener> readerStatusListenerProvider,
      a_2<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    this.paymentEventReceiverProvider = paymentEventReceiverProvider;
    this.configurationListenerProvider = configurationListenerProvider;
    this.readerStatusListenerProvider = readerStatusListenerProvider;
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
  }

  public static BbposPaymentCollectionListener_Factory create(
      a_2<PaymentEventReceiver> paymentEventReceiverProvider,
      a_2<ConfigurationListener> configurationListenerProvider,
      a_2<ReaderStatusListener> readerStatusListenerProvider,
      a_2<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    return new BbposPaymentCollectionListener_Factory(paymentEventReceiverProvider, configurationListenerProvider, readerStatusListenerProvider, healthLoggerBuilderProvider);
  }

  public static BbposPaymentCollectionListener newInstance(
      c8.a_2<PaymentEventReceiver> paymentEventReceiver,
      ConfigurationListener configurationListener, ReaderStatusListener readerStatusListener,
      HealthLoggerBuilder healthLoggerBuilder) {
    return new BbposPaymentCollectionListener(paymentEventReceiver, configurationListener, readerStatusListener, healthLoggerBuilder);
  }

  @Override
  public BbposPaymentCollectionListener get() {
    // The payment event receiver goes through b_2.a and arrives as a c8.a_2, not as a resolved
    // PaymentEventReceiver. newInstance requires that same wrapped type, so a plain receiver can't
    // be passed.
    return newInstance(b_2.a(paymentEventReceiverProvider), configurationListenerProvider.get(), readerStatusListenerProvider.get(), healthLoggerBuilderProvider.get());
  }
}
