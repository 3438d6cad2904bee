/*
 * Supplies BbposTmsUpdater instances by holding six providers and, on each get(), resolving all of
 * them and passing the values by position to newInstance, which calls the BbposTmsUpdater
 * constructor. No value is kept between calls, so each updater gets whatever its providers return
 * at that moment. If applicatorProvider builds a new object per call, as BbposApplicator_Factory
 * does, each updater also gets its own applicator.
 */
package com.stripe.readerupdate;

import com.stripe.readerupdate.healthreporter.ProgressStatusInstallHealthReporter;
import com.stripe.readerupdate.healthreporter.UpdateEndToEndHealthReporter;
import com.stripe.readerupdate.healthreporter.UpdateStepHealthReporter;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Same shape as BbposUpdater_Factory, but TmsMonitor and TmsIngester take the place of the Armada
 * pair. The applicator and the three health reporters are the same types in both.
 */
public final class BbposTmsUpdater_Factory implements a_2 {
  /**
   * All six provider types differ, so placing them in the wrong order in create or the constructor
   * fails to compile rather than wiring the wrong object.
   */
  private final Provider<TmsMonitor> monitorProvider;

  private final Provider<TmsIngester> ingesterProvider;

  private final Provider<BbposApplicator> applicatorProvider;

  /**
   * The three health reporter providers are resolved last on each get(), after the monitor,
   * ingester and applicator.
   */
  private final Provider<UpdateEndToEndHealthReporter> endToEndHealthReporterProvider;

  private final Provider<UpdateStepHealthReporter> stepHealthReporterProvider;

  private final Provider<ProgressStatusInstallHealthReporter> installHealthReporterProvider;

  public BbposTmsUpdater_Factory(Provider<TmsMonitor> monitorProvider,
      Provider<TmsIngester> ingesterProvider, Provider<BbposApplicator> applicatorProvider,
      Provider<UpdateEndToEndHealthReporter> endToEndHealthReporterProvider,
      Provider<UpdateStepHealthReporter> stepHealthReporterProvider,
      Provider<ProgressStatusInstallHealthReporter> installHealthReporterProvider) {
    // Storing the providers does not call them; resolution waits until get().
    this.monitorProvider = monitorProvider;
    this.ingesterProvider = ingesterProvider;
    this.applicatorProvider = applicatorProvider;
    this.endToEndHealthReporterProvider = endToEndHealthReporterProvider;
    this.stepHealthReporterProvider = stepHealthReporterProvider;
    this.installHealthReporterProvider = installHealthReporterProvider;
  }

  public static BbposTmsUpdater_Factory create(Provider<TmsMonitor> monitorProvider,
      Provider<TmsIngester> ingesterProvider, Provider<BbposApplicator> applicatorProvider,
      Provider<UpdateEndToEndHealthReporter> endToEndHealthReporterProvider,
      Provider<UpdateStepHealthReporter> stepHealthReporterProvider,
      Provider<ProgressStatusInstallHealthReporter> installHealthReporterProvider) {
    // create only calls the constructor; it neither validates nor caches.
    return new BbposTmsUpdater_Factory(monitorProvider, ingesterProvider, applicatorProvider, endToEndHealthReporterProvider, stepHealthReporterProvider, installHealthReporterProvider);
  }

  /**
   * newInstance takes resolved values and no providers, so every dependency is fixed at the moment
   * the updater is built.
   */
  public static BbposTmsUpdater newInstance(TmsMonitor monitor, TmsIngester ingester,
      BbposApplicator applicator, UpdateEndToEndHealthReporter endToEndHealthReporter,
      UpdateStepHealthReporter stepHealthReporter,
      ProgressStatusInstallHealthReporter installHealthReporter) {
    return new BbposTmsUpdater(monitor, ingester, applicator, endToEndHealthReporter, stepHealthReporter, installHealthReporter);
  }

  @Override
  public BbposTmsUpdater get() {
    // All six dependencies are resolved on each get(), left to right. A throw from one stops the
    // rest, and no updater is built.
    return newInstance(monitorProvider.get(), ingesterProvider.get(), applicatorProvider.get(), endToEndHealthReporterProvider.get(), stepHealthReporterProvider.get(), installHealthReporterProvider.get());
  }
}
