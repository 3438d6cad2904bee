package com.stripe.core.transaction;

import com.stripe.core.restclient.RestClient;
import com.stripe.proto.model.rest.UserAgent;

import x8.a_2;

public final class AuthenticatedRestClient_Factory implements a_2 {
  private final a_2<RestClient> baseRestClientProvider;

  private final a_2<UserAgent> userAgentProvider;

  private final a_2<TransactionRepository> transactionRepositoryProvider;

  public AuthenticatedRestClient_Factory(a_2<RestClient> baseRestClientProvider,
      a_2<UserAgent> userAgentProvider,
      a_2<TransactionRepository> transactionRepositoryProvider) {
    this.baseRestClientProvider = baseRestClientProvider;
    this.userAgentProvider = userAgentProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  public static AuthenticatedRestClient_Factory create(a_2<RestClient> baseRestClientProvider,
      a_2<UserAgent> userAgentProvider,
      a_2<TransactionRepository> transactionRepositoryProvider) {
    return new AuthenticatedRestClient_Factory(baseRestClientProvider, userAgentProvider, transactionRepositoryProvider);
  }

  /**
   * userAgentProvider is passed through without calling get(), so resolving the UserAgent is left
   * to AuthenticatedRestClient. The rest client and repository are resolved once per get().
   */
  public static AuthenticatedRestClient newInstance(RestClient baseRestClient,
      a_2<UserAgent> userAgentProvider, TransactionRepository transactionRepository) {
    return new AuthenticatedRestClient(baseRestClient, userAgentProvider, transactionRepository);
  }

  @Override
  public AuthenticatedRestClient get() {
    // newInstance takes the user-agent source itself, so passing userAgentProvider.get() here
    // would not compile.
    return newInstance(baseRestClientProvider.get(), userAgentProvider, transactionRepositoryProvider.get());
  }
}
