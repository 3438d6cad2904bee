/*
 * Supplies an UpdateStepHealthReporter by calling provideArmadaUpdateStepHealthReporter on a
 * stored HealthReporterModule. get() gets a HealthLoggerBuilder from its provider and passes it to
 * the static helper. The helper calls the module and throws if it returns null.
 */
package com.stripe.readerupdate.dagger;

import com.stripe.core.logging.HealthLoggerBuilder;
import com.stripe.readerupdate.healthreporter.UpdateStepHealthReporter;

import java.util.Objects;

import javax.inject.Provider;

public final class HealthReporterModule_ProvideArmadaUpdateStepHealthReporterFactory implements Provider<UpdateStepHealthReporter> {
  private final HealthReporterModule module;

  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  public HealthReporterModule_ProvideArmadaUpdateStepHealthReporterFactory(
      HealthReporterModule module, Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    this.module = module;
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
  }

  @Override
  public UpdateStepHealthReporter get() {
    // Each call runs the module method again with a builder requested anew, so repeated get()
    // calls may return different reporters.
    return provideArmadaUpdateStepHealthReporter(module, healthLoggerBuilderProvider.get());
  }

  public static HealthReporterModule_ProvideArmadaUpdateStepHealthReporterFactory create(
      HealthReporterModule module, Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    return new HealthReporterModule_ProvideArmadaUpdateStepHealthReporterFactory(module, healthLoggerBuilderProvider);
  }

  public static UpdateStepHealthReporter provideArmadaUpdateStepHealthReporter(
      HealthReporterModule instance, HealthLoggerBuilder healthLoggerBuilder) {
    UpdateStepHealthReporter reporter = instance.provideArmadaUpdateStepHealthReporter(healthLoggerBuilder);
    // Turns a null module result into a NullPointerException, so only non-null reporters reach
    // callers.
    Objects.requireNonNull(reporter, "Cannot return null from a non-@Nullable @Provides method");
    return reporter;
  }
}
