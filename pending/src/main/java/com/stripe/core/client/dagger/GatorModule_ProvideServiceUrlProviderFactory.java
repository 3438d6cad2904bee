/*
 * Supplies a CrpcClient.BaseUrlProvider to Dagger, derived from the current EnvironmentProvider
 * through GatorModule.INSTANCE. get() resolves the environment and forwards it to the static
 * method. That method can also be called directly when the dependency is already in hand.
 */
package com.stripe.core.client.dagger;

import com.stripe.core.crpcclient.CrpcClient;
import com.stripe.core.environment.EnvironmentProvider;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GatorModule_ProvideServiceUrlProviderFactory implements Factory<CrpcClient.BaseUrlProvider> {
    private final Provider<EnvironmentProvider> environmentProvider;

    public GatorModule_ProvideServiceUrlProviderFactory(Provider<EnvironmentProvider> environmentProvider) {
        this.environmentProvider = environmentProvider;
    }

    @Override
    public CrpcClient.BaseUrlProvider get() {
        // The environment is fetched anew on each get(), and the module builds the URL provider
        // from that value.
        return provideServiceUrlProvider(environmentProvider.get());
    }

    public static GatorModule_ProvideServiceUrlProviderFactory create(Provider<EnvironmentProvider> environmentProvider) {
        return new GatorModule_ProvideServiceUrlProviderFactory(environmentProvider);
    }

    public static CrpcClient.BaseUrlProvider provideServiceUrlProvider(EnvironmentProvider environmentProvider) {
        // Null results are rejected here, so a binding that yields null fails at injection time
        // rather than later at first use.
        return Objects.requireNonNull(GatorModule.INSTANCE.provideServiceUrlProvider(environmentProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
