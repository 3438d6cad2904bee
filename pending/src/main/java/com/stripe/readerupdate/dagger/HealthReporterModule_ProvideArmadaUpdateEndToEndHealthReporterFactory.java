/*
 * Supplies an UpdateEndToEndHealthReporter by calling provideArmadaUpdateEndToEndHealthReporter on
 * a stored HealthReporterModule. get() takes a HealthLoggerBuilder from its provider and passes it
 * with the module to the static helper. The helper calls the module and rejects a null result, so
 * callers always get either a reporter or an exception.
 */
package com.stripe.readerupdate.dagger;

import com.stripe.core.logging.HealthLoggerBuilder;
import com.stripe.readerupdate.healthreporter.UpdateEndToEndHealthReporter;

import java.util.Objects;

import javax.inject.Provider;

public final class HealthReporterModule_ProvideArmadaUpdateEndToEndHealthReporterFactory implements Provider<UpdateEndToEndHealthReporter> {
  private final HealthReporterModule module;

  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  public HealthReporterModule_ProvideArmadaUpdateEndToEndHealthReporterFactory(
      HealthReporterModule module, Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    this.module = module;
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
  }

  @Override
  public UpdateEndToEndHealthReporter get() {
    // The module method runs again on every get() call, with a builder freshly requested from the
    // provider; no reporter is kept between calls.
    return provideArmadaUpdateEndToEndHealthReporter(module, healthLoggerBuilderProvider.get());
  }

  public static HealthReporterModule_ProvideArmadaUpdateEndToEndHealthReporterFactory create(
      HealthReporterModule module, Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    return new HealthReporterModule_ProvideArmadaUpdateEndToEndHealthReporterFactory(module, healthLoggerBuilderProvider);
  }

  public static UpdateEndToEndHealthReporter provideArmadaUpdateEndToEndHealthReporter(
      HealthReporterModule instance, HealthLoggerBuilder healthLoggerBuilder) {
    UpdateEndToEndHealthReporter reporter = instance.provideArmadaUpdateEndToEndHealthReporter(healthLoggerBuilder);
    // A null from the module becomes a NullPointerException with this message instead of being
    // handed on to consumers.
    Objects.requireNonNull(reporter, "Cannot return null from a non-@Nullable @Provides method");
    return reporter;
  }
}
