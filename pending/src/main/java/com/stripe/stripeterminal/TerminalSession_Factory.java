package com.stripe.stripeterminal;

import com.stripe.core.transaction.TransactionRepository;
import com.stripe.stripeterminal.api.ApiClient;
import com.stripe.stripeterminal.internal.common.Adapter;
import com.stripe.stripeterminal.internal.common.ChargeAttemptManager;
import com.stripe.stripeterminal.internal.common.TerminalStatusManager;
import com.stripe.stripeterminal.introspection.LocationServicesValidator;
import com.stripe.stripeterminal.resourcerepository.ProxyResourceRepository;

import x8.a_2;

/**
 * Assembles a TerminalSession from ten holders. The constructor only stores them; none is asked
 * for a value until get() runs.
 */
public final class TerminalSession_Factory implements a_2<TerminalSession> {
  private final a_2<Adapter> adapterProvider;

  private final a_2<ApiClient> apiClientProvider;

  private final a_2<LocationServicesValidator> locationValidatorProvider;

  private final a_2<TerminalStatusManager> statusManagerProvider;

  /**
   * The ConnectionTokenManager type is also injected into Terminal. Whether both receive one
   * instance depends on the holder passed in, not on this factory.
   */
  private final a_2<ConnectionTokenManager> connectionTokenManagerProvider;

  private final a_2<SessionTokenManager> sessionTokenManagerProvider;

  private final a_2<ProxyResourceRepository> proxyResourceRepositoryProvider;

  private final a_2<ChargeAttemptManager> chargeAttemptManagerProvider;

  private final a_2<TransactionRepository> transactionRepositoryProvider;

  private final a_2<ReaderBatteryInfoPoller> readerBatteryInfoPollerProvider;

  public TerminalSession_Factory(a_2<Adapter> adapterProvider,
      a_2<ApiClient> apiClientProvider,
      a_2<LocationServicesValidator> locationValidatorProvider,
      a_2<TerminalStatusManager> statusManagerProvider,
      a_2<ConnectionTokenManager> connectionTokenManagerProvider,
      a_2<SessionTokenManager> sessionTokenManagerProvider,
      a_2<ProxyResourceRepository> proxyResourceRepositoryProvider,
      a_2<ChargeAttemptManager> chargeAttemptManagerProvider,
      a_2<TransactionRepository> transactionRepositoryProvider,
      a_2<ReaderBatteryInfoPoller> readerBatteryInfoPollerProvider) {
    this.adapterProvider = adapterProvider;
    this.apiClientProvider = apiClientProvider;
    this.locationValidatorProvider = locationValidatorProvider;
    this.statusManagerProvider = statusManagerProvider;
    this.connectionTokenManagerProvider = connectionTokenManagerProvider;
    this.sessionTokenManagerProvider = sessionTokenManagerProvider;
    this.proxyResourceRepositoryProvider = proxyResourceRepositoryProvider;
    this.chargeAttemptManagerProvider = chargeAttemptManagerProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.readerBatteryInfoPollerProvider = readerBatteryInfoPollerProvider;
  }

  @Override
  public TerminalSession get() {
    // Java evaluates these arguments left to right, so the holders are resolved in this order,
    // adapter first and battery poller last. Any side effects of building them follow the same
    // order, and each call produces a new TerminalSession.
    return newInstance(adapterProvider.get(), apiClientProvider.get(), locationValidatorProvider.get(), statusManagerProvider.get(), connectionTokenManagerProvider.get(), sessionTokenManagerProvider.get(), proxyResourceRepositoryProvider.get(), chargeAttemptManagerProvider.get(), transactionRepositoryProvider.get(), readerBatteryInfoPollerProvider.get());
  }

  public static TerminalSession_Factory create(a_2<Adapter> adapterProvider,
      a_2<ApiClient> apiClientProvider,
      a_2<LocationServicesValidator> locationValidatorProvider,
      a_2<TerminalStatusManager> statusManagerProvider,
      a_2<ConnectionTokenManager> connectionTokenManagerProvider,
      a_2<SessionTokenManager> sessionTokenManagerProvider,
      a_2<ProxyResourceRepository> proxyResourceRepositoryProvider,
      a_2<ChargeAttemptManager> chargeAttemptManagerProvider,
      a_2<TransactionRepository> transactionRepositoryProvider,
      a_2<ReaderBatteryInfoPoller> readerBatteryInfoPollerProvider) {
    return new TerminalSession_Factory(adapterProvider, apiClientProvider, locationValidatorProvider, statusManagerProvider, connectionTokenManagerProvider, sessionTokenManagerProvider, proxyResourceRepositoryProvider, chargeAttemptManagerProvider, transactionRepositoryProvider, readerBatteryInfoPollerProvider);
  }

  /**
   * Parameter order mirrors the TerminalSession constructor. When a dependency is added or moved,
   * keep this method, get() and create in step.
   */
  public static TerminalSession newInstance(Adapter adapter, ApiClient apiClient,
      LocationServicesValidator locationValidator, TerminalStatusManager statusManager,
      ConnectionTokenManager connectionTokenManager, SessionTokenManager sessionTokenManager,
      ProxyResourceRepository proxyResourceRepository, ChargeAttemptManager chargeAttemptManager,
      TransactionRepository transactionRepository, ReaderBatteryInfoPoller readerBatteryInfoPoller) {
    return new TerminalSession(adapter, apiClient, locationValidator, statusManager, connectionTokenManager, sessionTokenManager, proxyResourceRepository, chargeAttemptManager, transactionRepository, readerBatteryInfoPoller);
  }
}
