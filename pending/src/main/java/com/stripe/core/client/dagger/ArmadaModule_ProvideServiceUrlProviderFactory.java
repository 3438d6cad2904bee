/*
 * Supplies a CrpcClient.BaseUrlProvider for injection. get() takes an EnvironmentProvider from the
 * stored provider and passes it to ArmadaModule.INSTANCE.provideServiceUrlProvider through the
 * static method. Callers may also use that static method directly.
 */
package com.stripe.core.client.dagger;

import com.stripe.core.crpcclient.CrpcClient;
import com.stripe.core.environment.EnvironmentProvider;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ArmadaModule_ProvideServiceUrlProviderFactory implements Factory<CrpcClient.BaseUrlProvider> {
    private final Provider<EnvironmentProvider> environmentProvider;

    public ArmadaModule_ProvideServiceUrlProviderFactory(Provider<EnvironmentProvider> environmentProvider) {
        this.environmentProvider = environmentProvider;
    }

    @Override
    public CrpcClient.BaseUrlProvider get() {
        return provideServiceUrlProvider(environmentProvider.get());
    }

    public static ArmadaModule_ProvideServiceUrlProviderFactory create(Provider<EnvironmentProvider> environmentProvider) {
        return new ArmadaModule_ProvideServiceUrlProviderFactory(environmentProvider);
    }

    public static CrpcClient.BaseUrlProvider provideServiceUrlProvider(EnvironmentProvider environmentProvider) {
        // If ArmadaModule returns null, requireNonNull throws NullPointerException with this
        // message. A missing provider therefore fails here rather than at the injection site.
        return Objects.requireNonNull(ArmadaModule.INSTANCE.provideServiceUrlProvider(environmentProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
