package com.stripe.readerupdate;

import com.stripe.readerupdate.healthreporter.ProgressStatusInstallHealthReporter;
import com.stripe.readerupdate.healthreporter.UpdateEndToEndHealthReporter;
import com.stripe.readerupdate.healthreporter.UpdateStepHealthReporter;

import x8.a_2;

/**
 * Counterpart of BbposTmsUpdater_Factory that uses ArmadaMonitor and ArmadaIngester. The
 * applicator and health reporter types are shared between the two.
 */
public final class BbposUpdater_Factory implements a_2 {
  private final a_2<ArmadaMonitor> monitorProvider;

  private final a_2<ArmadaIngester> ingesterProvider;

  private final a_2<BbposApplicator> applicatorProvider;

  private final a_2<UpdateEndToEndHealthReporter> endToEndHealthReporterProvider;

  private final a_2<UpdateStepHealthReporter> stepHealthReporterProvider;

  private final a_2<ProgressStatusInstallHealthReporter> installHealthReporterProvider;

  public BbposUpdater_Factory(a_2<ArmadaMonitor> monitorProvider,
      a_2<ArmadaIngester> ingesterProvider, a_2<BbposApplicator> applicatorProvider,
      a_2<UpdateEndToEndHealthReporter> endToEndHealthReporterProvider,
      a_2<UpdateStepHealthReporter> stepHealthReporterProvider,
      a_2<ProgressStatusInstallHealthReporter> installHealthReporterProvider) {
    this.monitorProvider = monitorProvider;
    this.ingesterProvider = ingesterProvider;
    this.applicatorProvider = applicatorProvider;
    this.endToEndHealthReporterProvider = endToEndHealthReporterProvider;
    this.stepHealthReporterProvider = stepHealthReporterProvider;
    this.installHealthReporterProvider = installHealthReporterProvider;
  }

  public static BbposUpdater_Factory create(a_2<ArmadaMonitor> monitorProvider,
      a_2<ArmadaIngester> ingesterProvider, a_2<BbposApplicator> applicatorProvider,
      a_2<UpdateEndToEndHealthReporter> endToEndHealthReporterProvider,
      a_2<UpdateStepHealthReporter> stepHealthReporterProvider,
      a_2<ProgressStatusInstallHealthReporter> installHealthReporterProvider) {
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
    return new BbposUpdater(monitor, ingester, applicator, endToEndHealthReporter, stepHealthReporter, installHealthReporter);
  }

  @Override
  public BbposUpdater get() {
    // Every get() resolves all six dependencies in order and returns a new BbposUpdater.
    return newInstance(monitorProvider.get(), ingesterProvider.get(), applicatorProvider.get(), endToEndHealthReporterProvider.get(), stepHealthReporterProvider.get(), installHealthReporterProvider.get());
  }
}
