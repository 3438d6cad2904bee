/*
 * Assembles a RestClient by passing four injected dependencies to
 * MainlandModule.provideRestClient: an HttpClient, a base URL string, an idempotency generator and
 * a custom interceptor. The factory only holds providers. Each get call resolves all four in
 * argument order and forwards them through the static provideRestClient, which turns a null result
 * into a NullPointerException. The static method can also be called directly with values already
 * in hand.
 */
package com.stripe.stripeterminal.dagger;

import http.HttpClient;

import com.stripe.core.client.rest.MainlandIdempotencyGenerator;
import com.stripe.core.restclient.CustomRestInterceptor;
import com.stripe.core.restclient.RestClient;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MainlandModule_ProvideRestClientFactory implements Provider {
    private final MainlandModule module;

    private final Provider<HttpClient> httpClientProvider;

    /**
     * Supplies the base URL as a plain String; this factory passes the value on without checking
     * it.
     */
    private final Provider<String> baseUrlProvider;

    private final Provider<MainlandIdempotencyGenerator> idempotencyGeneratorProvider;

    private final Provider<CustomRestInterceptor> customRestInterceptorProvider;

    public MainlandModule_ProvideRestClientFactory(MainlandModule module,
            Provider<HttpClient> httpClientProvider, Provider<String> baseUrlProvider,
            Provider<MainlandIdempotencyGenerator> idempotencyGeneratorProvider,
            Provider<CustomRestInterceptor> customRestInterceptorProvider) {
        this.module = module;
        this.httpClientProvider = httpClientProvider;
        this.baseUrlProvider = baseUrlProvider;
        this.idempotencyGeneratorProvider = idempotencyGeneratorProvider;
        this.customRestInterceptorProvider = customRestInterceptorProvider;
    }

    @Override
    public RestClient get() {
        // Each get resolves every provider and invokes the module again with their current values.
        return provideRestClient(module, httpClientProvider.get(), baseUrlProvider.get(), idempotencyGeneratorProvider.get(), customRestInterceptorProvider.get());
    }

    public static MainlandModule_ProvideRestClientFactory create(MainlandModule module,
            Provider<HttpClient> httpClientProvider, Provider<String> baseUrlProvider,
            Provider<MainlandIdempotencyGenerator> idempotencyGeneratorProvider,
            Provider<CustomRestInterceptor> customRestInterceptorProvider) {
        return new MainlandModule_ProvideRestClientFactory(module, httpClientProvider, baseUrlProvider, idempotencyGeneratorProvider, customRestInterceptorProvider);
    }

    public static RestClient provideRestClient(MainlandModule instance, HttpClient httpClient,
            String baseUrl, MainlandIdempotencyGenerator idempotencyGenerator,
            CustomRestInterceptor customRestInterceptor) {
        // Only the returned client is null-checked; the arguments go to the module as they were
        // received.
        return Objects.requireNonNull(instance.provideRestClient(httpClient, baseUrl, idempotencyGenerator, customRestInterceptor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
