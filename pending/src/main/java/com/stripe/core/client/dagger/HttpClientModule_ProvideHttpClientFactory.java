package com.stripe.core.client.dagger;

import cc.HttpClient;

import java.util.Objects;

import x8.Provider;

public final class HttpClientModule_ProvideHttpClientFactory implements Provider<HttpClient> {
    @Override
    public HttpClient get() {
        return provideHttpClient();
    }

    /**
     * Always returns the one shared factory, which holds no state. InstanceHolder delays creating
     * it until first use.
     */
    public static HttpClientModule_ProvideHttpClientFactory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Asks HttpClientModule again on each call. Null throws NullPointerException.
     */
    public static HttpClient provideHttpClient() {
        return Objects.requireNonNull(HttpClientModule.INSTANCE.provideHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static final class InstanceHolder {
        private static final HttpClientModule_ProvideHttpClientFactory INSTANCE = new HttpClientModule_ProvideHttpClientFactory();

        private InstanceHolder() {}
    }
}
