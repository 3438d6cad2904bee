/*
 * Supplies a CrpcClient for dependency injection. It pulls an HTTP client, a base URL provider, a
 * request context provider and a trace logging interceptor from four stored providers. These go to
 * ArmadaModule.INSTANCE.provideCrpcClient through the static method, which callers that already
 * hold the four values can use directly. The class keeps no state beyond the four final provider
 * fields.
 */
package com.stripe.core.client.dagger;

import cc.HttpClient;

import com.stripe.core.crpcclient.CrpcClient;
import com.stripe.core.crpcclient.CustomCrpcInterceptor;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Holds providers, not instances, so nothing is resolved until get(). create() and the constructor
 * do the same thing.
 */
public final class ArmadaModule_ProvideCrpcClientFactory implements Factory<CrpcClient> {
    private final Provider<HttpClient> httpClientProvider;

    /**
     * Supplies the base URL provider passed as the second argument. The field is named
     * serviceUrlProvider here, to match the parameter name in provideCrpcClient.
     */
    private final Provider<CrpcClient.BaseUrlProvider> serviceUrlProvider;

    private final Provider<CrpcClient.CrpcRequestContextProvider> crpcRequestContextProvider;

    /**
     * Supplies the interceptor that is passed last to ArmadaModule.
     */
    private final Provider<CustomCrpcInterceptor> traceLoggingInterceptorProvider;

    public ArmadaModule_ProvideCrpcClientFactory(Provider<HttpClient> httpClientProvider,
            Provider<CrpcClient.BaseUrlProvider> serviceUrlProvider,
            Provider<CrpcClient.CrpcRequestContextProvider> crpcRequestContextProvider,
            Provider<CustomCrpcInterceptor> traceLoggingInterceptorProvider) {
        this.httpClientProvider = httpClientProvider;
        this.serviceUrlProvider = serviceUrlProvider;
        this.crpcRequestContextProvider = crpcRequestContextProvider;
        this.traceLoggingInterceptorProvider = traceLoggingInterceptorProvider;
    }

    @Override
    public CrpcClient get() {
        // All four providers are called on every get(), in argument order. If one throws,
        // ArmadaModule is never reached and no client is built. Whether repeated calls return the
        // same client depends on ArmadaModule and the providers.
        return provideCrpcClient(httpClientProvider.get(), serviceUrlProvider.get(), crpcRequestContextProvider.get(), traceLoggingInterceptorProvider.get());
    }

    public static ArmadaModule_ProvideCrpcClientFactory create(Provider<HttpClient> httpClientProvider,
            Provider<CrpcClient.BaseUrlProvider> serviceUrlProvider,
            Provider<CrpcClient.CrpcRequestContextProvider> crpcRequestContextProvider,
            Provider<CustomCrpcInterceptor> traceLoggingInterceptorProvider) {
        return new ArmadaModule_ProvideCrpcClientFactory(httpClientProvider, serviceUrlProvider, crpcRequestContextProvider, traceLoggingInterceptorProvider);
    }

    /**
     * Arguments are passed to ArmadaModule.provideCrpcClient unchecked. Only the result is
     * checked: null throws NullPointerException with the message below.
     */
    public static CrpcClient provideCrpcClient(HttpClient httpClient,
            CrpcClient.BaseUrlProvider serviceUrlProvider,
            CrpcClient.CrpcRequestContextProvider crpcRequestContextProvider,
            CustomCrpcInterceptor traceLoggingInterceptor) {
        return Objects.requireNonNull(ArmadaModule.INSTANCE.provideCrpcClient(httpClient, serviceUrlProvider, crpcRequestContextProvider, traceLoggingInterceptor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
