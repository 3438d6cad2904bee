package com.stripe.core.client.rest;

import com.stripe.core.device.DeviceInfoRepository;
import com.stripe.core.time.Clock;

import kotlin.random.Random;

import x8.a_2;

/**
 * Builds a MainlandIdempotencyGenerator from three a_2 fields and keeps nothing else, so every
 * get() yields a separate generator.
 */
public final class MainlandIdempotencyGenerator_Factory implements a_2<MainlandIdempotencyGenerator> {
  private final a_2<Clock> clockProvider;

  private final a_2<DeviceInfoRepository> deviceInfoRepositoryProvider;

  private final a_2<Random> randomProvider;

  public MainlandIdempotencyGenerator_Factory(a_2<Clock> clockProvider,
      a_2<DeviceInfoRepository> deviceInfoRepositoryProvider,
      a_2<Random> randomProvider) {
    this.clockProvider = clockProvider;
    this.deviceInfoRepositoryProvider = deviceInfoRepositoryProvider;
    this.randomProvider = randomProvider;
  }

  @Override
  public MainlandIdempotencyGenerator get() {
    // get() is called on each field every time, in constructor order: clock, device info, random;
    // no result is kept between calls.
    return newInstance(clockProvider.get(), deviceInfoRepositoryProvider.get(), randomProvider.get());
  }

  public static MainlandIdempotencyGenerator_Factory create(a_2<Clock> clockProvider,
      a_2<DeviceInfoRepository> deviceInfoRepositoryProvider,
      a_2<Random> randomProvider) {
    return new MainlandIdempotencyGenerator_Factory(clockProvider, deviceInfoRepositoryProvider, randomProvider);
  }

  public static MainlandIdempotencyGenerator newInstance(Clock clock,
      DeviceInfoRepository deviceInfoRepository, Random random) {
    return new MainlandIdempotencyGenerator(clock, deviceInfoRepository, random);
  }
}
