/*
 * Builds UpdateEndToEndHealthReporter objects through its constructor, from a HealthLoggerBuilder
 * provider and an Endpoint provider. It is an alternative to the HealthReporterModule factories
 * for the same type. get() asks both providers for a value and passes them to newInstance, in the
 * constructor's order.
 */
package com.stripe.readerupdate.healthreporter;

import com.stripe.core.logging.HealthLoggerBuilder;

import javax.inject.Provider;

public final class UpdateEndToEndHealthReporter_Factory implements Provider<UpdateEndToEndHealthReporter> {
  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  private final Provider<Endpoint> endpointProvider;

  public UpdateEndToEndHealthReporter_Factory(
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider, Provider<Endpoint> endpointProvider) {
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
    this.endpointProvider = endpointProvider;
  }

  @Override
  public UpdateEndToEndHealthReporter get() {
    // Both providers are called on every get(), so the Endpoint a reporter gets is the one that
    // provider returns at that moment.
    return newInstance(healthLoggerBuilderProvider.get(), endpointProvider.get());
  }

  public static UpdateEndToEndHealthReporter_Factory create(
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider, Provider<Endpoint> endpointProvider) {
    return new UpdateEndToEndHealthReporter_Factory(healthLoggerBuilderProvider, endpointProvider);
  }

  public static UpdateEndToEndHealthReporter newInstance(HealthLoggerBuilder healthLoggerBuilder,
      Endpoint endpoint) {
    return new UpdateEndToEndHealthReporter(healthLoggerBuilder, endpoint);
  }
}
