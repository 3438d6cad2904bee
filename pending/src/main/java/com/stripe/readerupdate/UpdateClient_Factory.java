/*
 * Builds UpdateClient objects from five javax.inject providers, one for each constructor argument.
 * The constructor and create only store the providers. Each get() call asks every provider for a
 * value and passes the five values to newInstance, which calls the UpdateClient constructor.
 * Callers that already hold the five dependencies can call newInstance directly and skip the
 * providers.
 */
package com.stripe.readerupdate;

import okhttp3.OkHttpClient;

import com.stripe.core.device.DeviceInfoRepository;
import com.stripe.core.featureflag.FeatureFlagsRepository;
import com.stripe.core.transaction.SettingsRepository;
import com.stripe.proto.api.armada.ArmadaApi;

import javax.inject.Provider;

public final class UpdateClient_Factory implements Provider<UpdateClient> {
  private final Provider<ArmadaApi> armadaApiProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<DeviceInfoRepository> deviceInfoRepositoryProvider;

  private final Provider<FeatureFlagsRepository> featureFlagRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public UpdateClient_Factory(Provider<ArmadaApi> armadaApiProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider,
      Provider<FeatureFlagsRepository> featureFlagRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.armadaApiProvider = armadaApiProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.deviceInfoRepositoryProvider = deviceInfoRepositoryProvider;
    this.featureFlagRepositoryProvider = featureFlagRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public UpdateClient get() {
    // Values are fetched in constructor-argument order on every call and nothing is cached here,
    // so whether two clients share a dependency depends on how each provider is scoped.
    return newInstance(armadaApiProvider.get(), okHttpClientProvider.get(), deviceInfoRepositoryProvider.get(), featureFlagRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static UpdateClient_Factory create(Provider<ArmadaApi> armadaApiProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider,
      Provider<FeatureFlagsRepository> featureFlagRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    // Does the same thing as the public constructor, as a static entry point; the providers are
    // stored and not called until get().
    return new UpdateClient_Factory(armadaApiProvider, okHttpClientProvider, deviceInfoRepositoryProvider, featureFlagRepositoryProvider, settingsRepositoryProvider);
  }

  public static UpdateClient newInstance(ArmadaApi armadaApi, OkHttpClient okHttpClient,
      DeviceInfoRepository deviceInfoRepository, FeatureFlagsRepository featureFlagRepository,
      SettingsRepository settingsRepository) {
    // Arguments go through in the same order that newInstance receives them, so that order must
    // stay aligned with the UpdateClient constructor.
    return new UpdateClient(armadaApi, okHttpClient, deviceInfoRepository, featureFlagRepository, settingsRepository);
  }
}
