package com.stripe.core.crpcclient.dagger;

import com.stripe.proto.model.common.VersionInfoPb;

import java.util.Objects;

import x8.a_2;

public final class CrpcClientModule_ProvideVersionInfoPbFactory implements a_2<VersionInfoPb> {
  private final a_2<VersionInfoPb.ClientType> clientTypeProvider;

  private final a_2<String> versionNameProvider;

  public CrpcClientModule_ProvideVersionInfoPbFactory(a_2<VersionInfoPb.ClientType> clientTypeProvider,
      a_2<String> versionNameProvider) {
    this.clientTypeProvider = clientTypeProvider;
    this.versionNameProvider = versionNameProvider;
  }

  @Override
  public VersionInfoPb get() {
    // Both inputs are fetched and the module is called again on every get(), with the current
    // client type and version name.
    return provideVersionInfoPb(clientTypeProvider.get(), versionNameProvider.get());
  }

  public static CrpcClientModule_ProvideVersionInfoPbFactory create(
      a_2<VersionInfoPb.ClientType> clientTypeProvider, a_2<String> versionNameProvider) {
    return new CrpcClientModule_ProvideVersionInfoPbFactory(clientTypeProvider, versionNameProvider);
  }

  public static VersionInfoPb provideVersionInfoPb(VersionInfoPb.ClientType clientType, String versionName) {
    VersionInfoPb versionInfoPb = CrpcClientModule.INSTANCE.provideVersionInfoPb(clientType, versionName);
    // A null from the module throws NullPointerException with this message, so get() never hands
    // null to whoever asked for VersionInfoPb.
    Objects.requireNonNull(versionInfoPb, "Cannot return null from a non-@Nullable @Provides method");
    return versionInfoPb;
  }
}
