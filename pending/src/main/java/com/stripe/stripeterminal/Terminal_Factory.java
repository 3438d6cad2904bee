/*
 * Builds the Terminal object from a ProxyTerminalListener, a TerminalSession, a
 * ConnectionTokenManager and a StripeConnectivityRepository. The constructor keeps the four
 * providers. get() resolves them in that order and hands the results to newInstance, which calls
 * the Terminal constructor, so every get() produces a new Terminal.
 */
package com.stripe.stripeterminal;

import com.stripe.stripeterminal.connectivity.StripeConnectivityRepository;
import com.stripe.stripeterminal.internal.common.callable.ProxyTerminalListener;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class Terminal_Factory implements Factory<Terminal> {
  private final Provider<ProxyTerminalListener> terminalListenerProvider;

  private final Provider<TerminalSession> terminalSessionProvider;

  private final Provider<ConnectionTokenManager> tokenManagerProvider;

  private final Provider<StripeConnectivityRepository> stripeConnectivityRepositoryProvider;

  public Terminal_Factory(Provider<ProxyTerminalListener> terminalListenerProvider,
      Provider<TerminalSession> terminalSessionProvider,
      Provider<ConnectionTokenManager> tokenManagerProvider,
      Provider<StripeConnectivityRepository> stripeConnectivityRepositoryProvider) {
    this.terminalListenerProvider = terminalListenerProvider;
    this.terminalSessionProvider = terminalSessionProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.stripeConnectivityRepositoryProvider = stripeConnectivityRepositoryProvider;
  }

  @Override
  public Terminal get() {
    // When the TerminalSession provider is backed by TerminalSession_Factory, resolving it pulls
    // in that session's own ten dependencies, and the listener has already been resolved by then.
    // A failure in any provider stops construction.
    return newInstance(terminalListenerProvider.get(), terminalSessionProvider.get(), tokenManagerProvider.get(), stripeConnectivityRepositoryProvider.get());
  }

  public static Terminal_Factory create(Provider<ProxyTerminalListener> terminalListenerProvider,
      Provider<TerminalSession> terminalSessionProvider,
      Provider<ConnectionTokenManager> tokenManagerProvider,
      Provider<StripeConnectivityRepository> stripeConnectivityRepositoryProvider) {
    return new Terminal_Factory(terminalListenerProvider, terminalSessionProvider, tokenManagerProvider, stripeConnectivityRepositoryProvider);
  }

  /**
   * Takes resolved objects directly, for building a Terminal without providers.
   */
  public static Terminal newInstance(ProxyTerminalListener terminalListener,
      TerminalSession terminalSession, ConnectionTokenManager tokenManager,
      StripeConnectivityRepository stripeConnectivityRepository) {
    return new Terminal(terminalListener, terminalSession, tokenManager, stripeConnectivityRepository);
  }
}
