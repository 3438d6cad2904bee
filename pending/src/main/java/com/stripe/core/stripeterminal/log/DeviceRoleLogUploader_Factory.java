/*
 * Builds a DeviceRoleLogUploader from three injected sources: a device UUID string, a role string
 * and a GatorApi. On each call, get() pulls one value from every provider in that order and passes
 * them to newInstance, so each call yields a new uploader. Callers that already hold the values
 * can use newInstance directly.
 */
package com.stripe.core.stripeterminal.log;

import com.stripe.proto.api.gator.GatorApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DeviceRoleLogUploader_Factory implements a_2 {
  private final Provider<String> deviceUuidProvider;

  /**
   * Both string providers share the type Provider<String>, so only the constructor's argument
   * order keeps the UUID and the role from being swapped.
   */
  private final Provider<String> roleProvider;

  private final Provider<GatorApi> gatorApiProvider;

  public DeviceRoleLogUploader_Factory(Provider<String> deviceUuidProvider,
      Provider<String> roleProvider, Provider<GatorApi> gatorApiProvider) {
    this.deviceUuidProvider = deviceUuidProvider;
    this.roleProvider = roleProvider;
    this.gatorApiProvider = gatorApiProvider;
  }

  public static DeviceRoleLogUploader_Factory create(Provider<String> deviceUuidProvider,
      Provider<String> roleProvider, Provider<GatorApi> gatorApiProvider) {
    return new DeviceRoleLogUploader_Factory(deviceUuidProvider, roleProvider, gatorApiProvider);
  }

  public static DeviceRoleLogUploader newInstance(String deviceUuid, String role,
      GatorApi gatorApi) {
    return new DeviceRoleLogUploader(deviceUuid, role, gatorApi);
  }

  @Override
  public DeviceRoleLogUploader get() {
    return newInstance(deviceUuidProvider.get(), roleProvider.get(), gatorApiProvider.get());
  }
}
