/*
 * Supplies an OkHttpClient with no injected inputs. A single shared factory object, created lazily
 * through InstanceHolder, is handed out by create(). get() delegates to HttpClientModule.INSTANCE
 * on every call.
 */
package com.stripe.core.client.dagger;

import okhttp3.OkHttpClient;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HttpClientModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
    @Override
    public OkHttpClient get() {
        return provideHttpClient();
    }

    public static HttpClientModule_ProvideHttpClientFactory create() {
        // All callers share one factory because the holder class is initialised only on first
        // access to INSTANCE.
        return InstanceHolder.INSTANCE;
    }

    public static OkHttpClient provideHttpClient() {
        // No client is cached by this factory, and a null from the module is rejected with this
        // message.
        return Objects.requireNonNull(HttpClientModule.INSTANCE.provideHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static final class InstanceHolder {
        private static final HttpClientModule_ProvideHttpClientFactory INSTANCE = new HttpClientModule_ProvideHttpClientFactory();

        private InstanceHolder() {}
    }
}
