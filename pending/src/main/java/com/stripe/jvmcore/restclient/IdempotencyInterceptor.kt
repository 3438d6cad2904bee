package com.stripe.jvmcore.restclient

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

// Adds an idempotency key to requests that don't already carry one.
@Instrumented
class IdempotencyInterceptor(private val idempotencyHeader: IdempotencyHeader) : Interceptor {
    /**
     * An existing key is kept, so a retry that reuses its key stays idempotent.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        // If the caller added an idempotency key in the headers, don't override it.
        if (!IdempotencyHeader.hasIdempotencyKey(request.headers)) {
            val (headerName, value) = idempotencyHeader.headerEntry()

            // header() replaces any value already under that name on the builder.
            val builder = request.newBuilder().header(headerName, value)

            request =
                if (builder is Request.Builder) {
                    // Building through OkHttp3Instrumentation lets New Relic track the request.
                    OkHttp3Instrumentation.build(builder)
                } else {
                    builder.build()
                }
        }

        // Without a new key, the original request goes through unchanged.
        return chain.proceed(request);
    }
}
