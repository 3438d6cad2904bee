/*
 * Supplies the CrpcClient.BaseUrlProvider that WardenModule derives from an EnvironmentProvider.
 * get() resolves the environment and delegates to the static provideWireServiceUrlProvider, which
 * calls WardenModule.INSTANCE. It is a separate binding from the Gator URL provider even though
 * both produce the same type.
 */
package com.stripe.core.client.dagger;

import com.stripe.core.crpcclient.CrpcClient;
import com.stripe.core.environment.EnvironmentProvider;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WardenModule_ProvideWireServiceUrlProviderFactory implements Factory<CrpcClient.BaseUrlProvider> {
    private final Provider<EnvironmentProvider> environmentProvider;

    public WardenModule_ProvideWireServiceUrlProviderFactory(Provider<EnvironmentProvider> environmentProvider) {
        this.environmentProvider = environmentProvider;
    }

    @Override
    public CrpcClient.BaseUrlProvider get() {
        // Each call resolves the environment again, and no URL provider is kept on the factory.
        return provideWireServiceUrlProvider(environmentProvider.get());
    }

    public static WardenModule_ProvideWireServiceUrlProviderFactory create(Provider<EnvironmentProvider> environmentProvider) {
        return new WardenModule_ProvideWireServiceUrlProviderFactory(environmentProvider);
    }

    public static CrpcClient.BaseUrlProvider provideWireServiceUrlProvider(
            EnvironmentProvider environmentProvider) {
        // Any null URL provider from the module becomes a NullPointerException carrying this
        // message.
        return Objects.requireNonNull(WardenModule.INSTANCE.provideWireServiceUrlProvider(environmentProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
