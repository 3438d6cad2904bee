package com.stripe.core.stripeterminal.log;

import com.stripe.proto.api.gator.GatorApi;

import x8.a_2;

/**
 * Builds a new DeviceRoleLogUploader on every get(). Nothing is cached here.
 */
public final class DeviceRoleLogUploader_Factory implements a_2 {
  private final a_2<String> deviceUuidProvider;

  private final a_2<String> roleProvider;

  private final a_2<GatorApi> gatorApiProvider;

  public DeviceRoleLogUploader_Factory(a_2<String> deviceUuidProvider,
      a_2<String> roleProvider, a_2<GatorApi> gatorApiProvider) {
    this.deviceUuidProvider = deviceUuidProvider;
    this.roleProvider = roleProvider;
    this.gatorApiProvider = gatorApiProvider;
  }

  public static DeviceRoleLogUploader_Factory create(a_2<String> deviceUuidProvider,
      a_2<String> roleProvider, a_2<GatorApi> gatorApiProvider) {
    return new DeviceRoleLogUploader_Factory(deviceUuidProvider, roleProvider, gatorApiProvider);
  }

  /**
   * deviceUuid and role are both String, so swapping them still compiles. Keep this order matching
   * the constructor.
   */
  public static DeviceRoleLogUploader newInstance(String deviceUuid, String role,
      GatorApi gatorApi) {
    return new DeviceRoleLogUploader(deviceUuid, role, gatorApi);
  }

  @Override
  public DeviceRoleLogUploader get() {
    return newInstance(deviceUuidProvider.get(), roleProvider.get(), gatorApiProvider.get());
  }
}
