/*
 * Builds ConnectionTokenManager objects from three dependencies: a ConnectionTokenProvider, an
 * epoch holder typed h9.Provider<Long>, and an ExecutorService. The constructor only stores the
 * javax.inject providers. They are resolved inside get(), in argument order, and the results go to
 * the constructor through newInstance.
 */
package com.stripe.stripeterminal;

import com.stripe.stripeterminal.external.callable.ConnectionTokenProvider;

import java.util.concurrent.ExecutorService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConnectionTokenManager_Factory implements Factory<ConnectionTokenManager> {
  private final Provider<ConnectionTokenProvider> tokenProvider;

  private final Provider<h9.Provider<Long>> epochProvider;

  /**
   * The ExecutorService comes from outside, and this factory never shuts it down or otherwise
   * manages its lifecycle.
   */
  private final Provider<ExecutorService> executorProvider;

  public ConnectionTokenManager_Factory(Provider<ConnectionTokenProvider> tokenProvider,
      Provider<h9.Provider<Long>> epochProvider, Provider<ExecutorService> executorProvider) {
    this.tokenProvider = tokenProvider;
    this.epochProvider = epochProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public ConnectionTokenManager get() {
    // Only the outer holder is resolved for the epoch. The inner h9.Provider<Long> is passed on as is,
    // so no Long value is read here.
    return newInstance(tokenProvider.get(), epochProvider.get(), executorProvider.get());
  }

  public static ConnectionTokenManager_Factory create(
      Provider<ConnectionTokenProvider> tokenProvider, Provider<h9.Provider<Long>> epochProvider,
      Provider<ExecutorService> executorProvider) {
    return new ConnectionTokenManager_Factory(tokenProvider, epochProvider, executorProvider);
  }

  /**
   * Takes already-resolved objects, so a caller that holds its own instances can build a
   * ConnectionTokenManager without any providers.
   */
  public static ConnectionTokenManager newInstance(ConnectionTokenProvider tokenProvider,
      h9.Provider<Long> epochProvider, ExecutorService executor) {
    return new ConnectionTokenManager(tokenProvider, epochProvider, executor);
  }
}
