package com.stripe.core.client.dagger

import okhttp3.OkHttpClient

object HttpClientModule {

    /**
     * Each call builds a new OkHttpClient; sharing one instance depends on how this provider is
     * scoped.
     */
    fun provideHttpClient(): OkHttpClient = OkHttpClient()
}
