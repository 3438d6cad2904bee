/*
 * Supplies an ArmadaApi to Dagger by building it from a CrpcClient. The instance method get()
 * resolves the client from the injected provider and passes it to the static provideArmadaApi,
 * which delegates to ArmadaModule.INSTANCE and rejects a null result.
 */
package com.stripe.core.client.dagger;

import com.stripe.core.crpcclient.CrpcClient;
import com.stripe.proto.api.armada.ArmadaApi;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ArmadaModule_ProvideArmadaApiFactory implements Factory<ArmadaApi> {
    private final Provider<CrpcClient> crpcClientProvider;

    public ArmadaModule_ProvideArmadaApiFactory(Provider<CrpcClient> crpcClientProvider) {
        this.crpcClientProvider = crpcClientProvider;
    }

    @Override
    public ArmadaApi get() {
        // Nothing is cached here, so every get() asks the provider for a client and the module for
        // a fresh ArmadaApi.
        return provideArmadaApi(crpcClientProvider.get());
    }

    public static ArmadaModule_ProvideArmadaApiFactory create(Provider<CrpcClient> crpcClientProvider) {
        return new ArmadaModule_ProvideArmadaApiFactory(crpcClientProvider);
    }

    public static ArmadaApi provideArmadaApi(CrpcClient crpcClient) {
        // A null from the module becomes a NullPointerException with this message, so callers
        // never receive a null ArmadaApi.
        return Objects.requireNonNull(ArmadaModule.INSTANCE.provideArmadaApi(crpcClient), "Cannot return null from a non-@Nullable @Provides method");
    }
}
