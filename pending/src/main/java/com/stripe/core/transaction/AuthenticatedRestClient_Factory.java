/*
 * Builds an AuthenticatedRestClient from a base RestClient, a UserAgent source and a
 * TransactionRepository. get() resolves the RestClient and TransactionRepository providers on each
 * call. It passes the UserAgent provider itself, unresolved, so the client receives a
 * Provider<UserAgent> rather than a UserAgent value.
 */
package com.stripe.core.transaction;

import com.stripe.core.restclient.RestClient;
import com.stripe.proto.model.rest.UserAgent;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AuthenticatedRestClient_Factory implements a_2 {
  private final Provider<RestClient> baseRestClientProvider;

  private final Provider<UserAgent> userAgentProvider;

  private final Provider<TransactionRepository> transactionRepositoryProvider;

  public AuthenticatedRestClient_Factory(Provider<RestClient> baseRestClientProvider,
      Provider<UserAgent> userAgentProvider,
      Provider<TransactionRepository> transactionRepositoryProvider) {
    this.baseRestClientProvider = baseRestClientProvider;
    this.userAgentProvider = userAgentProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  public static AuthenticatedRestClient_Factory create(Provider<RestClient> baseRestClientProvider,
      Provider<UserAgent> userAgentProvider,
      Provider<TransactionRepository> transactionRepositoryProvider) {
    return new AuthenticatedRestClient_Factory(baseRestClientProvider, userAgentProvider, transactionRepositoryProvider);
  }

  public static AuthenticatedRestClient newInstance(RestClient baseRestClient,
      Provider<UserAgent> userAgentProvider, TransactionRepository transactionRepository) {
    return new AuthenticatedRestClient(baseRestClient, userAgentProvider, transactionRepository);
  }

  @Override
  public AuthenticatedRestClient get() {
    // userAgentProvider is passed without get() to match newInstance's Provider<UserAgent>
    // parameter. No UserAgent is obtained here; whether and when one is obtained is left to the
    // client.
    return newInstance(baseRestClientProvider.get(), userAgentProvider, transactionRepositoryProvider.get());
  }
}
