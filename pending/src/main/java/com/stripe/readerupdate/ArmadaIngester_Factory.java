package com.stripe.readerupdate;

import com.stripe.core.featureflag.FeatureFlagsRepository;
import com.stripe.core.hardware.Reader;

import x8.a_2;

public final class ArmadaIngester_Factory implements a_2 {
  private final a_2<UpdateClient> updateClientProvider;

  private final a_2<Reader> readerProvider;

  private final a_2<FeatureFlagsRepository> featureFlagsRepositoryProvider;

  public ArmadaIngester_Factory(a_2<UpdateClient> updateClientProvider,
      a_2<Reader> readerProvider,
      a_2<FeatureFlagsRepository> featureFlagsRepositoryProvider) {
    this.updateClientProvider = updateClientProvider;
    this.readerProvider = readerProvider;
    this.featureFlagsRepositoryProvider = featureFlagsRepositoryProvider;
  }

  public static ArmadaIngester_Factory create(a_2<UpdateClient> updateClientProvider,
      a_2<Reader> readerProvider,
      a_2<FeatureFlagsRepository> featureFlagsRepositoryProvider) {
    return new ArmadaIngester_Factory(updateClientProvider, readerProvider, featureFlagsRepositoryProvider);
  }

  /**
   * readerProvider is handed over unresolved, so ArmadaIngester decides when to obtain the Reader.
   * The update client and feature flags are resolved once per get().
   */
  public static ArmadaIngester newInstance(UpdateClient updateClient, a_2<Reader> readerProvider,
      FeatureFlagsRepository featureFlagsRepository) {
    return new ArmadaIngester(updateClient, readerProvider, featureFlagsRepository);
  }

  @Override
  public ArmadaIngester get() {
    // Arguments are resolved left to right. If one get() throws, the later ones are not resolved
    // and no ingester is built.
    return newInstance(updateClientProvider.get(), readerProvider, featureFlagsRepositoryProvider.get());
  }
}
