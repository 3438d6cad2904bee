/*
 * Creates ProgressStatusInstallHealthReporter objects. The reporter's only dependency is a
 * HealthLoggerBuilder, which get() takes from the stored provider on each call. newInstance calls
 * the reporter's constructor directly and can be used without a provider.
 */
package com.stripe.readerupdate.healthreporter;

import com.stripe.core.logging.HealthLoggerBuilder;

import javax.inject.Provider;

public final class ProgressStatusInstallHealthReporter_Factory implements Provider<ProgressStatusInstallHealthReporter> {
  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  public ProgressStatusInstallHealthReporter_Factory(
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
  }

  @Override
  public ProgressStatusInstallHealthReporter get() {
    // A new reporter is built on every call, so this factory holds no shared reporter state.
    return newInstance(healthLoggerBuilderProvider.get());
  }

  public static ProgressStatusInstallHealthReporter_Factory create(
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    return new ProgressStatusInstallHealthReporter_Factory(healthLoggerBuilderProvider);
  }

  public static ProgressStatusInstallHealthReporter newInstance(
      HealthLoggerBuilder healthLoggerBuilder) {
    return new ProgressStatusInstallHealthReporter(healthLoggerBuilder);
  }
}
