/*
 * Builds a SimulatedBluetoothAdapter for the Dagger graph from four dependencies: a clock, the
 * terminal status manager, the API client and application information. The pattern is the same as
 * the Bluetooth reader factory: store one provider per dependency, and let get() pull a fresh
 * value from each before passing them to newInstance.
 */
package com.stripe.stripeterminal.adapter;

import com.stripe.core.time.Clock;
import com.stripe.stripeterminal.api.ApiClient;
import com.stripe.stripeterminal.internal.common.TerminalStatusManager;
import com.stripe.stripeterminal.internal.models.ApplicationInformation;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SimulatedBluetoothAdapter_Factory implements Factory<SimulatedBluetoothAdapter> {
  private final Provider<Clock> clockProvider;

  private final Provider<TerminalStatusManager> statusManagerProvider;

  private final Provider<ApiClient> apiClientProvider;

  private final Provider<ApplicationInformation> applicationInformationProvider;

  public SimulatedBluetoothAdapter_Factory(Provider<Clock> clockProvider,
      Provider<TerminalStatusManager> statusManagerProvider, Provider<ApiClient> apiClientProvider,
      Provider<ApplicationInformation> applicationInformationProvider) {
    this.clockProvider = clockProvider;
    this.statusManagerProvider = statusManagerProvider;
    this.apiClientProvider = apiClientProvider;
    this.applicationInformationProvider = applicationInformationProvider;
  }

  @Override
  public SimulatedBluetoothAdapter get() {
    // Asks the four providers in order (clock, status manager, API client, application
    // information) and returns a new adapter on each call.
    return newInstance(clockProvider.get(), statusManagerProvider.get(), apiClientProvider.get(), applicationInformationProvider.get());
  }

  public static SimulatedBluetoothAdapter_Factory create(Provider<Clock> clockProvider,
      Provider<TerminalStatusManager> statusManagerProvider, Provider<ApiClient> apiClientProvider,
      Provider<ApplicationInformation> applicationInformationProvider) {
    return new SimulatedBluetoothAdapter_Factory(clockProvider, statusManagerProvider, apiClientProvider, applicationInformationProvider);
  }

  public static SimulatedBluetoothAdapter newInstance(Clock clock,
      TerminalStatusManager statusManager, ApiClient apiClient,
      ApplicationInformation applicationInformation) {
    // The argument order must stay aligned with the SimulatedBluetoothAdapter constructor, because
    // values are matched by position.
    return new SimulatedBluetoothAdapter(clock, statusManager, apiClient, applicationInformation);
  }
}
