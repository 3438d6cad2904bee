/*
 * Supplies a ReaderEventApi for injection. get() takes a CrpcClient from the stored provider and
 * passes it to ArmadaModule.INSTANCE.provideReaderEventApi through the static method below.
 * Callers that already hold a client can use that static method directly.
 */
package com.stripe.core.client.dagger;

import com.stripe.core.crpcclient.CrpcClient;
import com.stripe.proto.event_channel.pub.api.ReaderEventApi;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ArmadaModule_ProvideReaderEventApiFactory implements Factory<ReaderEventApi> {
    private final Provider<CrpcClient> crpcClientProvider;

    public ArmadaModule_ProvideReaderEventApiFactory(Provider<CrpcClient> crpcClientProvider) {
        this.crpcClientProvider = crpcClientProvider;
    }

    @Override
    public ReaderEventApi get() {
        // The client provider is called on each get(), so a failure there stops the build before
        // ArmadaModule runs.
        return provideReaderEventApi(crpcClientProvider.get());
    }

    public static ArmadaModule_ProvideReaderEventApiFactory create(Provider<CrpcClient> crpcClientProvider) {
        return new ArmadaModule_ProvideReaderEventApiFactory(crpcClientProvider);
    }

    /**
     * Builds the ReaderEventApi straight from a client. A null result from ArmadaModule throws
     * NullPointerException here rather than being injected.
     */
    public static ReaderEventApi provideReaderEventApi(CrpcClient crpcClient) {
        return Objects.requireNonNull(ArmadaModule.INSTANCE.provideReaderEventApi(crpcClient), "Cannot return null from a non-@Nullable @Provides method");
    }
}
