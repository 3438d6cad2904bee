/*
 * Supplies the TMS variant of UpdateEndToEndHealthReporter by calling
 * provideTMSUpdateEndToEndHealthReporter on a stored HealthReporterModule. It returns the same
 * type as the Armada end-to-end factory; only the module method it calls is different. get() gets
 * a builder from the provider, and the static helper rejects a null reporter.
 */
package com.stripe.readerupdate.dagger;

import com.stripe.core.logging.HealthLoggerBuilder;
import com.stripe.readerupdate.healthreporter.UpdateEndToEndHealthReporter;

import java.util.Objects;

import javax.inject.Provider;

public final class HealthReporterModule_ProvideTMSUpdateEndToEndHealthReporterFactory implements Provider<UpdateEndToEndHealthReporter> {
  private final HealthReporterModule module;

  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  public HealthReporterModule_ProvideTMSUpdateEndToEndHealthReporterFactory(
      HealthReporterModule module, Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    this.module = module;
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
  }

  @Override
  public UpdateEndToEndHealthReporter get() {
    // Nothing is cached: the builder provider and the module method are both called on every
    // get().
    return provideTMSUpdateEndToEndHealthReporter(module, healthLoggerBuilderProvider.get());
  }

  public static HealthReporterModule_ProvideTMSUpdateEndToEndHealthReporterFactory create(
      HealthReporterModule module, Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    return new HealthReporterModule_ProvideTMSUpdateEndToEndHealthReporterFactory(module, healthLoggerBuilderProvider);
  }

  public static UpdateEndToEndHealthReporter provideTMSUpdateEndToEndHealthReporter(
      HealthReporterModule instance, HealthLoggerBuilder healthLoggerBuilder) {
    UpdateEndToEndHealthReporter reporter = instance.provideTMSUpdateEndToEndHealthReporter(healthLoggerBuilder);
    // If the module returns null, a NullPointerException with this message is thrown instead of
    // returning a null reporter.
    Objects.requireNonNull(reporter, "Cannot return null from a non-@Nullable @Provides method");
    return reporter;
  }
}
