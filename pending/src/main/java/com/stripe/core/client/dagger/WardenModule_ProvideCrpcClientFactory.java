/*
 * Builds the CrpcClient that Dagger injects elsewhere, for example into the Armada API factories.
 * It combines four dependencies: an HTTP client, a base-URL provider, a request-context provider
 * and a custom interceptor. Each is held as a Provider and resolved only when get() runs, then
 * passed to WardenModule.INSTANCE through the static provideCrpcClient. No client is stored, so
 * each get() yields whatever the module builds from freshly resolved dependencies.
 */
package com.stripe.core.client.dagger;

import cc.HttpClient;

import com.stripe.core.crpcclient.CrpcClient;
import com.stripe.core.crpcclient.CustomCrpcInterceptor;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WardenModule_ProvideCrpcClientFactory implements Factory<CrpcClient> {
    private final Provider<HttpClient> httpClientProvider;

    private final Provider<CrpcClient.BaseUrlProvider> serviceUrlProvider;

    private final Provider<CrpcClient.CrpcRequestContextProvider> crpcRequestContextProvider;

    private final Provider<CustomCrpcInterceptor> traceLoggingInterceptorProvider;

    /**
     * Dagger wires each Provider in by position, so the parameter order must match create() and
     * the module method.
     */
    public WardenModule_ProvideCrpcClientFactory(Provider<HttpClient> httpClientProvider,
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
        // The four providers are resolved left to right before the module is called, and a failure
        // in any of them stops the build.
        return provideCrpcClient(httpClientProvider.get(), serviceUrlProvider.get(), crpcRequestContextProvider.get(), traceLoggingInterceptorProvider.get());
    }

    /**
     * Static entry point that Dagger's component uses instead of the constructor. The argument
     * order is the same as the constructor's.
     */
    public static WardenModule_ProvideCrpcClientFactory create(Provider<HttpClient> httpClientProvider,
            Provider<CrpcClient.BaseUrlProvider> serviceUrlProvider,
            Provider<CrpcClient.CrpcRequestContextProvider> crpcRequestContextProvider,
            Provider<CustomCrpcInterceptor> traceLoggingInterceptorProvider) {
        return new WardenModule_ProvideCrpcClientFactory(httpClientProvider, serviceUrlProvider, crpcRequestContextProvider, traceLoggingInterceptorProvider);
    }

    public static CrpcClient provideCrpcClient(HttpClient httpClient,
            CrpcClient.BaseUrlProvider baseUrlProvider,
            CrpcClient.CrpcRequestContextProvider crpcRequestContextProvider,
            CustomCrpcInterceptor traceLoggingInterceptor) {
        // A null client from the module raises NullPointerException with the given message.
        return Objects.requireNonNull(WardenModule.INSTANCE.provideCrpcClient(httpClient, baseUrlProvider, crpcRequestContextProvider, traceLoggingInterceptor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
