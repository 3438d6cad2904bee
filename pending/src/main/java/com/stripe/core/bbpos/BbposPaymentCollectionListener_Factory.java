/*
 * Builds a BbposPaymentCollectionListener from a payment event receiver, a configuration listener,
 * a reader status listener and a health logger builder. The factory only holds the four providers,
 * and get is where they are used. The receiver is handled differently from the other three: its
 * provider is handed to b_2.a and the result is passed on, so newInstance takes a c8.Provider of
 * the receiver rather than a receiver object.
 */
package com.stripe.core.bbpos;

import com.stripe.core.hardware.emv.ConfigurationListener;
import com.stripe.core.hardware.paymentcollection.PaymentEventReceiver;
import com.stripe.core.hardware.status.ReaderStatusListener;
import com.stripe.core.logging.HealthLoggerBuilder;

import dagger.internal.DoubleCheck;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies BbposPaymentCollectionListener. The configuration listener, status listener and health
 * logger builder are resolved with get on every call.
 */
public final class BbposPaymentCollectionListener_Factory implements a_2 {
  /**
   * Never resolved with get in this class; it is only passed to b_2.a inside get.
   */
  private final Provider<PaymentEventReceiver> paymentEventReceiverProvider;

  private final Provider<ConfigurationListener> configurationListenerProvider;

  private final Provider<ReaderStatusListener> readerStatusListenerProvider;

  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  public BbposPaymentCollectionListener_Factory(
      Provider<PaymentEventReceiver> paymentEventReceiverProvider,
      Provider<ConfigurationListener> configurationListenerProvider,
      Provider<ReaderStatusListener> readerStatusListenerProvider,
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    // Plain assignment with no null checks. A null configuration, status or logger provider fails
    // only when get calls it.
    this.paymentEventReceiverProvider = paymentEventReceiverProvider;
    this.configurationListenerProvider = configurationListenerProvider;
    this.readerStatusListenerProvider = readerStatusListenerProvider;
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
  }

  /**
   * Forwards the four providers unchanged to the constructor and reads none of them.
   */
  public static BbposPaymentCollectionListener_Factory create(
      Provider<PaymentEventReceiver> paymentEventReceiverProvider,
      Provider<ConfigurationListener> configurationListenerProvider,
      Provider<ReaderStatusListener> readerStatusListenerProvider,
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    return new BbposPaymentCollectionListener_Factory(paymentEventReceiverProvider, configurationListenerProvider, readerStatusListenerProvider, healthLoggerBuilderProvider);
  }

  /**
   * Direct callers must supply the receiver as a c8.Provider. The remaining three arguments are
   * plain resolved objects, passed straight to the constructor in the same order.
   */
  public static BbposPaymentCollectionListener newInstance(
      c8.Provider<PaymentEventReceiver> paymentEventReceiver,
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
