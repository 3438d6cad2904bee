/*
 * Supplies a VersionInfoPb for Dagger. It resolves a client type and a version name from two
 * providers and passes them to CrpcClientModule.INSTANCE.provideVersionInfoPb. The result is
 * checked for null before it is returned.
 */
package com.stripe.core.crpcclient.dagger;

import com.stripe.proto.model.common.VersionInfoPb;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CrpcClientModule_ProvideVersionInfoPbFactory implements Factory<VersionInfoPb> {
  private final Provider<VersionInfoPb.ClientType> clientTypeProvider;

  private final Provider<String> versionNameProvider;

  public CrpcClientModule_ProvideVersionInfoPbFactory(Provider<VersionInfoPb.ClientType> clientTypeProvider,
      Provider<String> versionNameProvider) {
    this.clientTypeProvider = clientTypeProvider;
    this.versionNameProvider = versionNameProvider;
  }

  @Override
  public VersionInfoPb get() {
    return provideVersionInfoPb(clientTypeProvider.get(), versionNameProvider.get());
  }

  public static CrpcClientModule_ProvideVersionInfoPbFactory create(
      Provider<VersionInfoPb.ClientType> clientTypeProvider, Provider<String> versionNameProvider) {
    return new CrpcClientModule_ProvideVersionInfoPbFactory(clientTypeProvider, versionNameProvider);
  }

  public static VersionInfoPb provideVersionInfoPb(VersionInfoPb.ClientType clientType, String versionName) {
    VersionInfoPb versionInfoPb = CrpcClientModule.INSTANCE.provideVersionInfoPb(clientType, versionName);
    // A null result from the module fails here with a NullPointerException carrying this message,
    // because the binding is not marked nullable and consumers receive it as a non-null object.
    Objects.requireNonNull(versionInfoPb, "Cannot return null from a non-@Nullable @Provides method");
    return versionInfoPb;
  }
}
