/*
 * Supplies BbposUpdater instances by resolving six held providers, the Armada monitor, the Armada
 * ingester, the applicator and three health reporters, and passing them by position through
 * newInstance to the BbposUpdater constructor. The factory keeps no result, so every get() repeats
 * all six lookups. If monitorProvider is an ArmadaMonitor_Factory, that also means a new monitor
 * for each updater.
 */
package com.stripe.readerupdate;

import com.stripe.readerupdate.healthreporter.ProgressStatusInstallHealthReporter;
import com.stripe.readerupdate.healthreporter.UpdateEndToEndHealthReporter;
import com.stripe.readerupdate.healthreporter.UpdateStepHealthReporter;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Counterpart of BbposTmsUpdater_Factory that uses ArmadaMonitor and ArmadaIngester. The
 * applicator and health reporter types are shared between the two.
 */
public final class BbposUpdater_Factory implements a_2 {
  /**
   * monitorProvider and ingesterProvider are resolved first and second on each get(); a throw from
   * either means the applicator and reporters are never requested.
   */
  private final Provider<ArmadaMonitor> monitorProvider;

  private final Provider<ArmadaIngester> ingesterProvider;

  private final Provider<BbposApplicator> applicatorProvider;

  private final Provider<UpdateEndToEndHealthReporter> endToEndHealthReporterProvider;

  private final Provider<UpdateStepHealthReporter> stepHealthReporterProvider;

  private final Provider<ProgressStatusInstallHealthReporter> installHealthReporterProvider;

  public BbposUpdater_Factory(Provider<ArmadaMonitor> monitorProvider,
      Provider<ArmadaIngester> ingesterProvider, Provider<BbposApplicator> applicatorProvider,
      Provider<UpdateEndToEndHealthReporter> endToEndHealthReporterProvider,
      Provider<UpdateStepHealthReporter> stepHealthReporterProvider,
      Provider<ProgressStatusInstallHealthReporter> installHealthReporterProvider) {
    // The constructor only stores references; no provider is called until get().
    this.monitorProvider = monitorProvider;
    this.ingesterProvider = ingesterProvider;
    this.applicatorProvider = applicatorProvider;
    this.endToEndHealthReporterProvider = endToEndHealthReporterProvider;
    this.stepHealthReporterProvider = stepHealthReporterProvider;
    this.installHealthReporterProvider = installHealthReporterProvider;
  }

  public static BbposUpdater_Factory create(Provider<ArmadaMonitor> monitorProvider,
      Provider<ArmadaIngester> ingesterProvider, Provider<BbposApplicator> applicatorProvider,
      Provider<UpdateEndToEndHealthReporter> endToEndHealthReporterProvider,
      Provider<UpdateStepHealthReporter> stepHealthReporterProvider,
      Provider<ProgressStatusInstallHealthReporter> installHealthReporterProvider) {
    // create is a static route to the same constructor, with no extra checks.
    return new BbposUpdater_Factory(monitorProvider, ingesterProvider, applicatorProvider, endToEndHealthReporterProvider, stepHealthReporterProvider, installHealthReporterProvider);
  }

  /**
   * The three health reporters have distinct types, so they cannot be swapped silently. Monitor
   * and ingester are fixed to the Armada classes here.
   */
  public static BbposUpdater newInstance(ArmadaMonitor monitor, ArmadaIngester ingester,
      BbposApplicator applicator, UpdateEndToEndHealthReporter endToEndHealthReporter,
      UpdateStepHealthReporter stepHealthReporter,
      ProgressStatusInstallHealthReporter installHealthReporter) {
    // The six arguments go to the BbposUpdater constructor in the same order, so callers holding
    // resolved objects can skip the providers entirely.
    return new BbposUpdater(monitor, ingester, applicator, endToEndHealthReporter, stepHealthReporter, installHealthReporter);
  }

  /**
   * A throw from any provider's get() stops the later ones, and no updater is built.
   */
  @Override
  public BbposUpdater get() {
    // Every get() resolves all six dependencies in order and returns a new BbposUpdater.
    return newInstance(monitorProvider.get(), ingesterProvider.get(), applicatorProvider.get(), endToEndHealthReporterProvider.get(), stepHealthReporterProvider.get(), installHealthReporterProvider.get());
  }
}
