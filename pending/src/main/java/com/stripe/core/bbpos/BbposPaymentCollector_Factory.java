package com.stripe.core.bbpos;

import com.stripe.core.hardware.paymentcollection.PinButtonsRepository;
import com.stripe.core.logging.HealthLoggerBuilder;
import com.stripe.core.time.Clock;

import d8.b_2;

import kotlinx.coroutines.c_2;

import x8.a_2;

/**
 * Supplies BbposPaymentCollector. The device controller is passed as a c8.a_2 built by b_2.a from
 * its provider. The clock, dispatcher, health logger builder and PIN buttons repository are
 * resolved with get on every call.
 */
public final class BbposPaymentCollector_Factory implements a_2 {
  private final a_2<BbposDeviceController> controllerProvider;

  private final a_2<Clock> clockProvider;

  private final a_2<c_2> ioDispatcherProvider;

  private final a_2<HealthLoggerBuilder> healthLoggerBuilderProvider;

  private final a_2<PinButtonsRepository> pinButtonsRepositoryProvider;

  public BbposPaymentCollector_Factory(a_2<BbposDeviceController> controllerProvider,
      a_2<Clock> clockProvider, a_2<c_2> ioDispatcherProvider,
      a_2<HealthLoggerBuilder> healthLoggerBuilderProvider,
      a_2<PinButtonsRepository> pinButtonsRepositoryProvider) {
    this.controllerProvider = controllerProvider;
    this.clockProvider = clockProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
    this.pinButtonsRepositoryProvider = pinButtonsRepositoryProvider;
  }

  public static BbposPaymentCollector_Factory create(
      a_2<BbposDeviceController> controllerProvider, a_2<Clock> clockProvider,
      a_2<c_2> ioDispatcherProvider,
      a_2<HealthLoggerBuilder> healthLoggerBuilderProvider,
      a_2<PinButtonsRepository> pinButtonsRepositoryProvider) {
    return new BbposPaymentCollector_Factory(controllerProvider, clockProvider, ioDispatcherProvider, healthLoggerBuilderProvider, pinButtonsRepositoryProvider);
  }

  public static BbposPaymentCollector newInstance(
      c8.a_2<BbposDeviceController> controller, Clock clock, c_2 ioDispatcher,
      HealthLoggerBuilder healthLoggerBuilder, PinButtonsRepository pinButtonsRepository) {
    return new BbposPaymentCollector(controller, clock, ioDispatcher, healthLoggerBuilder, pinButtonsRepository);
  }

  @Override
  public BbposPaymentCollector get() {
    return newInstance(b_2.a(controllerProvider), clockProvider.get(), ioDispatcherProvider.get(), healthLoggerBuilderProvider.get(), pinButtonsRepositoryProvider.get());
  }
}
