/*
 * Supplies the TMS variant of UpdateStepHealthReporter through provideTMSUpdateStepHealthReporter
 * on a stored HealthReporterModule. It shares its return type with the Armada step factory and
 * differs only in the module method it calls. A HealthLoggerBuilder comes from the provider on
 * each get(), and a null reporter is rejected.
 */
package com.stripe.readerupdate.dagger;

import com.stripe.core.logging.HealthLoggerBuilder;
import com.stripe.readerupdate.healthreporter.UpdateStepHealthReporter;

import java.util.Objects;

import javax.inject.Provider;

public final class HealthReporterModule_ProvideTMSUpdateStepHealthReporterFactory implements Provider<UpdateStepHealthReporter> {
  private final HealthReporterModule module;

  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  public HealthReporterModule_ProvideTMSUpdateStepHealthReporterFactory(
      HealthReporterModule module, Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    this.module = module;
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
  }

  @Override
  public UpdateStepHealthReporter get() {
    // Each call gets a new builder from the provider and runs the module method again; no instance
    // is kept here.
    return provideTMSUpdateStepHealthReporter(module, healthLoggerBuilderProvider.get());
  }

  public static HealthReporterModule_ProvideTMSUpdateStepHealthReporterFactory create(
      HealthReporterModule module, Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    return new HealthReporterModule_ProvideTMSUpdateStepHealthReporterFactory(module, healthLoggerBuilderProvider);
  }

  public static UpdateStepHealthReporter provideTMSUpdateStepHealthReporter(
      HealthReporterModule instance, HealthLoggerBuilder healthLoggerBuilder) {
    UpdateStepHealthReporter reporter = instance.provideTMSUpdateStepHealthReporter(healthLoggerBuilder);
    // Any null from the module throws a NullPointerException here, so a null reporter never
    // reaches callers.
    Objects.requireNonNull(reporter, "Cannot return null from a non-@Nullable @Provides method");
    return reporter;
  }
}
