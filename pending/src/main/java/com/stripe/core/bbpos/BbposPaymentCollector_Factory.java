/*
 * Builds a BbposPaymentCollector from five dependencies. Construction only stores the providers.
 * get reads them and calls newInstance, which forwards its arguments to the BbposPaymentCollector
 * constructor in the same order, so a new collector comes back on each call.
 */
package com.stripe.core.bbpos;

import com.stripe.core.hardware.paymentcollection.PinButtonsRepository;
import com.stripe.core.logging.HealthLoggerBuilder;
import com.stripe.core.time.Clock;

import dagger.internal.DoubleCheck;

import kotlinx.coroutines.c_2;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies BbposPaymentCollector. The device controller is passed as a c8.a_2 built by b_2.a from
 * its provider. The clock, dispatcher, health logger builder and PIN buttons repository are
 * resolved with get on every call.
 */
public final class BbposPaymentCollector_Factory implements a_2 {
  /**
   * Not resolved directly in this class; get hands the provider itself to b_2.a.
   */
  private final Provider<BbposDeviceController> controllerProvider;

  private final Provider<Clock> clockProvider;

  /**
   * Typed as c_2; its value is whatever instance this provider returns at get time.
   */
  private final Provider<c_2> ioDispatcherProvider;

  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  private final Provider<PinButtonsRepository> pinButtonsRepositoryProvider;

  public BbposPaymentCollector_Factory(Provider<BbposDeviceController> controllerProvider,
      Provider<Clock> clockProvider, Provider<c_2> ioDispatcherProvider,
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider,
      Provider<PinButtonsRepository> pinButtonsRepositoryProvider) {
    this.controllerProvider = controllerProvider;
    this.clockProvider = clockProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
    this.pinButtonsRepositoryProvider = pinButtonsRepositoryProvider;
  }

  /**
   * Forwards all five providers in constructor order without reading them.
   */
  public static BbposPaymentCollector_Factory create(
      Provider<BbposDeviceController> controllerProvider, Provider<Clock> clockProvider,
      Provider<c_2> ioDispatcherProvider,
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider,
      Provider<PinButtonsRepository> pinButtonsRepositoryProvider) {
    return new BbposPaymentCollector_Factory(controllerProvider, clockProvider, ioDispatcherProvider, healthLoggerBuilderProvider, pinButtonsRepositoryProvider);
  }

  /**
   * Callers using this directly must wrap the controller as a c8.Provider themselves. The other
   * four arguments are resolved objects.
   */
  public static BbposPaymentCollector newInstance(
      c8.Provider<BbposDeviceController> controller, Clock clock, c_2 ioDispatcher,
      HealthLoggerBuilder healthLoggerBuilder, PinButtonsRepository pinButtonsRepository) {
    return new BbposPaymentCollector(controller, clock, ioDispatcher, healthLoggerBuilder, pinButtonsRepository);
  }

  @Override
  public BbposPaymentCollector get() {
    // Arguments are evaluated left to right, so b_2.a runs before the clock, dispatcher, logger
    // builder and repository providers are read.
    return newInstance(b_2.a(controllerProvider), clockProvider.get(), ioDispatcherProvider.get(), healthLoggerBuilderProvider.get(), pinButtonsRepositoryProvider.get());
  }
}
