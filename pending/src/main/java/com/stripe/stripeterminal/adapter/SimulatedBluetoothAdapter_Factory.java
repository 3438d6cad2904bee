package com.stripe.stripeterminal.adapter;

import com.stripe.core.time.Clock;
import com.stripe.stripeterminal.api.ApiClient;
import com.stripe.stripeterminal.internal.common.TerminalStatusManager;
import com.stripe.stripeterminal.internal.models.ApplicationInformation;
import inject.InstanceProvider;

/**
 * Builds a SimulatedBluetoothAdapter from four dependencies. Unlike the hardware factories, it
 * takes a Clock and no reader, update or transaction components.
 */
public final class SimulatedBluetoothAdapter_Factory implements InstanceProvider<SimulatedBluetoothAdapter> {
  private final InstanceProvider<Clock> clockProvider;

  private final InstanceProvider<TerminalStatusManager> statusManagerProvider;

  private final InstanceProvider<ApiClient> apiClientProvider;

  private final InstanceProvider<ApplicationInformation> applicationInformationProvider;

  public SimulatedBluetoothAdapter_Factory(InstanceProvider<Clock> clockProvider,
      InstanceProvider<TerminalStatusManager> statusManagerProvider, InstanceProvider<ApiClient> apiClientProvider,
      InstanceProvider<ApplicationInformation> applicationInformationProvider) {
    this.clockProvider = clockProvider;
    this.statusManagerProvider = statusManagerProvider;
    this.apiClientProvider = apiClientProvider;
    this.applicationInformationProvider = applicationInformationProvider;
  }

  /**
   * Returns a new adapter on each call, asking the providers in argument order. A null provider
   * fails here, not when the factory is built.
   */
  @Override
  public SimulatedBluetoothAdapter get() {
    return newInstance(clockProvider.get(), statusManagerProvider.get(), apiClientProvider.get(), applicationInformationProvider.get());
  }

  public static SimulatedBluetoothAdapter_Factory create(InstanceProvider<Clock> clockProvider,
      InstanceProvider<TerminalStatusManager> statusManagerProvider, InstanceProvider<ApiClient> apiClientProvider,
      InstanceProvider<ApplicationInformation> applicationInformationProvider) {
    return new SimulatedBluetoothAdapter_Factory(clockProvider, statusManagerProvider, apiClientProvider, applicationInformationProvider);
  }

  public static SimulatedBluetoothAdapter newInstance(Clock clock,
      TerminalStatusManager statusManager, ApiClient apiClient,
      ApplicationInformation applicationInformation) {
    return new SimulatedBluetoothAdapter(clock, statusManager, apiClient, applicationInformation);
  }
}
