/*
 * Builds an ArmadaIngester from an UpdateClient, a Reader source and a FeatureFlagsRepository.
 * Each get() resolves the UpdateClient and FeatureFlagsRepository providers. It forwards the
 * Reader provider unresolved, so the ingester holds a Provider<Reader> rather than a Reader.
 */
package com.stripe.readerupdate;

import com.stripe.core.featureflag.FeatureFlagsRepository;
import com.stripe.core.hardware.Reader;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ArmadaIngester_Factory implements a_2 {
  private final Provider<UpdateClient> updateClientProvider;

  private final Provider<Reader> readerProvider;

  private final Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider;

  public ArmadaIngester_Factory(Provider<UpdateClient> updateClientProvider,
      Provider<Reader> readerProvider,
      Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider) {
    this.updateClientProvider = updateClientProvider;
    this.readerProvider = readerProvider;
    this.featureFlagsRepositoryProvider = featureFlagsRepositoryProvider;
  }

  public static ArmadaIngester_Factory create(Provider<UpdateClient> updateClientProvider,
      Provider<Reader> readerProvider,
      Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider) {
    return new ArmadaIngester_Factory(updateClientProvider, readerProvider, featureFlagsRepositoryProvider);
  }

  /**
   * Unlike the other two arguments, the Reader is taken as a Provider, so callers of newInstance
   * must wrap a Reader instead of passing it directly.
   */
  public static ArmadaIngester newInstance(UpdateClient updateClient, Provider<Reader> readerProvider,
      FeatureFlagsRepository featureFlagsRepository) {
    return new ArmadaIngester(updateClient, readerProvider, featureFlagsRepository);
  }

  @Override
  public ArmadaIngester get() {
    // readerProvider goes through without get(), so building the ingester does not itself request
    // a Reader.
    return newInstance(updateClientProvider.get(), readerProvider, featureFlagsRepositoryProvider.get());
  }
}
