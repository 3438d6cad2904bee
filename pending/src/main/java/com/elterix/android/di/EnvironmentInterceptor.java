package com.elterix.android.di;

import com.elterix.android.api.BookerVolleyClient;

import java.io.IOException;

import kotlin.jvm.functions.Function1;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * An okhttp {@link Interceptor} that delegates each request to
 * {@link ModulesKt#interceptWithApimKey} with a transform function and the
 * environment settings.
 */
public final class EnvironmentInterceptor implements Interceptor {

    public final Function1 transformer;
    public final BookerVolleyClient.EnvironmentSettings settings;

    public EnvironmentInterceptor(BookerVolleyClient.EnvironmentSettings settings, Function1 transformer) {
        this.transformer = transformer;
        this.settings = settings;
    }

    /**
     * Each request is handed to interceptWithApimKey, and any IOException it throws propagates to
     * okhttp, which fails the call.
     */
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        return ModulesKt.interceptWithApimKey(transformer, settings, chain);
    }

}
