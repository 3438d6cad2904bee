/*
 * Builds UpdateStepHealthReporter objects through its constructor, from a HealthLoggerBuilder
 * provider and an Endpoint provider. It does not use the HealthReporterModule factories that also
 * produce this type. get() gets both values and passes them to newInstance, which calls the
 * constructor.
 */
package com.stripe.readerupdate.healthreporter;

import com.stripe.core.logging.HealthLoggerBuilder;

import javax.inject.Provider;

public final class UpdateStepHealthReporter_Factory implements Provider<UpdateStepHealthReporter> {
  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  private final Provider<Endpoint> endpointProvider;

  public UpdateStepHealthReporter_Factory(
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider, Provider<Endpoint> endpointProvider) {
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
    this.endpointProvider = endpointProvider;
  }

  @Override
  public UpdateStepHealthReporter get() {
    // Values are taken from both providers on each call, and each call returns a new reporter.
    return newInstance(healthLoggerBuilderProvider.get(), endpointProvider.get());
  }

  public static UpdateStepHealthReporter_Factory create(
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider, Provider<Endpoint> endpointProvider) {
    return new UpdateStepHealthReporter_Factory(healthLoggerBuilderProvider, endpointProvider);
  }

  public static UpdateStepHealthReporter newInstance(HealthLoggerBuilder healthLoggerBuilder,
      Endpoint endpoint) {
    return new UpdateStepHealthReporter(healthLoggerBuilder, endpoint);
  }
}
