package com.stripe.stripeterminal;

import com.stripe.stripeterminal.connectivity.StripeConnectivityRepository;
import com.stripe.stripeterminal.internal.common.callable.ProxyTerminalListener;

import x8.a_2;

/**
 * Builds a new Terminal on each get() from a listener, a session, a token manager and a
 * connectivity repository.
 */
public final class Terminal_Factory implements a_2<Terminal> {
  private final a_2<ProxyTerminalListener> terminalListenerProvider;

  private final a_2<TerminalSession> terminalSessionProvider;

  private final a_2<ConnectionTokenManager> tokenManagerProvider;

  private final a_2<StripeConnectivityRepository> stripeConnectivityRepositoryProvider;

  public Terminal_Factory(a_2<ProxyTerminalListener> terminalListenerProvider,
      a_2<TerminalSession> terminalSessionProvider,
      a_2<ConnectionTokenManager> tokenManagerProvider,
      a_2<StripeConnectivityRepository> stripeConnectivityRepositoryProvider) {
    this.terminalListenerProvider = terminalListenerProvider;
    this.terminalSessionProvider = terminalSessionProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.stripeConnectivityRepositoryProvider = stripeConnectivityRepositoryProvider;
  }

  @Override
  public Terminal get() {
    // Resolving the session holder may itself build a full TerminalSession with all its
    // dependencies. That happens after the listener is fetched and before the token manager holder
    // is asked.
    return newInstance(terminalListenerProvider.get(), terminalSessionProvider.get(), tokenManagerProvider.get(), stripeConnectivityRepositoryProvider.get());
  }

  public static Terminal_Factory create(a_2<ProxyTerminalListener> terminalListenerProvider,
      a_2<TerminalSession> terminalSessionProvider,
      a_2<ConnectionTokenManager> tokenManagerProvider,
      a_2<StripeConnectivityRepository> stripeConnectivityRepositoryProvider) {
    return new Terminal_Factory(terminalListenerProvider, terminalSessionProvider, tokenManagerProvider, stripeConnectivityRepositoryProvider);
  }

  public static Terminal newInstance(ProxyTerminalListener terminalListener,
      TerminalSession terminalSession, ConnectionTokenManager tokenManager,
      StripeConnectivityRepository stripeConnectivityRepository) {
    return new Terminal(terminalListener, terminalSession, tokenManager, stripeConnectivityRepository);
  }
}
