/*
 * Builds MainlandIdempotencyGenerator objects for Dagger. The factory keeps three providers, and
 * each get() call asks them for a Clock, a DeviceInfoRepository and a Random, in that order, then
 * passes them to newInstance, which calls the constructor.
 */
package com.stripe.core.client.rest;

import com.stripe.core.device.DeviceInfoRepository;
import com.stripe.core.time.Clock;

import kotlin.random.Random;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MainlandIdempotencyGenerator_Factory implements Factory<MainlandIdempotencyGenerator> {
  private final Provider<Clock> clockProvider;

  private final Provider<DeviceInfoRepository> deviceInfoRepositoryProvider;

  private final Provider<Random> randomProvider;

  public MainlandIdempotencyGenerator_Factory(Provider<Clock> clockProvider,
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider,
      Provider<Random> randomProvider) {
    this.clockProvider = clockProvider;
    this.deviceInfoRepositoryProvider = deviceInfoRepositoryProvider;
    this.randomProvider = randomProvider;
  }

  @Override
  public MainlandIdempotencyGenerator get() {
    // Each call builds a new generator and calls all three providers again. Whether the clock,
    // device repository or random source is shared between calls depends on how those providers
    // are scoped, not on this factory.
    return newInstance(clockProvider.get(), deviceInfoRepositoryProvider.get(), randomProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get() runs.
   */
  public static MainlandIdempotencyGenerator_Factory create(Provider<Clock> clockProvider,
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider,
      Provider<Random> randomProvider) {
    return new MainlandIdempotencyGenerator_Factory(clockProvider, deviceInfoRepositoryProvider, randomProvider);
  }

  public static MainlandIdempotencyGenerator newInstance(Clock clock,
      DeviceInfoRepository deviceInfoRepository, Random random) {
    return new MainlandIdempotencyGenerator(clock, deviceInfoRepository, random);
  }
}
