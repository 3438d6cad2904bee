package com.stripe.stripeterminal;

import com.stripe.stripeterminal.external.callable.ConnectionTokenProvider;

import java.util.concurrent.ExecutorService;

import x8.a_2;

/**
 * Each get() builds a fresh ConnectionTokenManager, reading the three holders in argument order.
 */
public final class ConnectionTokenManager_Factory implements a_2<ConnectionTokenManager> {
  private final a_2<ConnectionTokenProvider> tokenProvider;

  private final a_2<h9.a_2<Long>> epochProvider;

  private final a_2<ExecutorService> executorProvider;

  public ConnectionTokenManager_Factory(a_2<ConnectionTokenProvider> tokenProvider,
      a_2<h9.a_2<Long>> epochProvider, a_2<ExecutorService> executorProvider) {
    this.tokenProvider = tokenProvider;
    this.epochProvider = epochProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public ConnectionTokenManager get() {
    // Only the outer holder is resolved for the epoch. The inner h9.a_2<Long> is passed on as is,
    // so no Long value is read here.
    return newInstance(tokenProvider.get(), epochProvider.get(), executorProvider.get());
  }

  public static ConnectionTokenManager_Factory create(
      a_2<ConnectionTokenProvider> tokenProvider, a_2<h9.a_2<Long>> epochProvider,
      a_2<ExecutorService> executorProvider) {
    return new ConnectionTokenManager_Factory(tokenProvider, epochProvider, executorProvider);
  }

  public static ConnectionTokenManager newInstance(ConnectionTokenProvider tokenProvider,
      h9.a_2<Long> epochProvider, ExecutorService executor) {
    return new ConnectionTokenManager(tokenProvider, epochProvider, executor);
  }
}
