/*
 * Supplies an AuthenticationApi to Dagger from a CrpcClient. get() pulls the client from its
 * provider and routes it through the static provideAuthenticationApi, which calls
 * ArmadaModule.INSTANCE. This is the same module object used for the ArmadaApi binding.
 */
package com.stripe.core.client.dagger;

import com.stripe.core.crpcclient.CrpcClient;
import com.stripe.proto.terminalauth.pub.api.AuthenticationApi;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ArmadaModule_ProvideAuthenticationApiFactory implements Factory<AuthenticationApi> {
    private final Provider<CrpcClient> crpcClientProvider;

    public ArmadaModule_ProvideAuthenticationApiFactory(Provider<CrpcClient> crpcClientProvider) {
        this.crpcClientProvider = crpcClientProvider;
    }

    @Override
    public AuthenticationApi get() {
        // The client is looked up on each call because no instance is held between calls.
        return provideAuthenticationApi(crpcClientProvider.get());
    }

    public static ArmadaModule_ProvideAuthenticationApiFactory create(Provider<CrpcClient> crpcClientProvider) {
        return new ArmadaModule_ProvideAuthenticationApiFactory(crpcClientProvider);
    }

    public static AuthenticationApi provideAuthenticationApi(CrpcClient crpcClient) {
        // Turns a null module result into a NullPointerException with this message instead of
        // passing null on.
        return Objects.requireNonNull(ArmadaModule.INSTANCE.provideAuthenticationApi(crpcClient), "Cannot return null from a non-@Nullable @Provides method");
    }
}
