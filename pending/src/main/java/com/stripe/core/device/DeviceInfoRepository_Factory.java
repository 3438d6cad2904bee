package com.stripe.core.device;

import x8.a_2;

/**
 * Nothing here caches, so each get() builds a new DeviceInfoRepository around the
 * PlatformDeviceInfo the a_2 returns at that call.
 */
public final class DeviceInfoRepository_Factory implements a_2<DeviceInfoRepository> {
  private final a_2<PlatformDeviceInfo> platformDeviceInfoProvider;

  public DeviceInfoRepository_Factory(a_2<PlatformDeviceInfo> platformDeviceInfoProvider) {
    this.platformDeviceInfoProvider = platformDeviceInfoProvider;
  }

  @Override
  public DeviceInfoRepository get() {
    return newInstance(platformDeviceInfoProvider.get());
  }

  public static DeviceInfoRepository_Factory create(
      a_2<PlatformDeviceInfo> platformDeviceInfoProvider) {
    return new DeviceInfoRepository_Factory(platformDeviceInfoProvider);
  }

  public static DeviceInfoRepository newInstance(PlatformDeviceInfo platformDeviceInfo) {
    return new DeviceInfoRepository(platformDeviceInfo);
  }
}
