package com.stripe.core.client.dagger

import cc.HttpClient

object HttpClientModule {

    /**
     * Each call builds a new HttpClient; sharing one instance depends on how this provider is
     * scoped.
     */
    fun provideHttpClient(): HttpClient = HttpClient()
}
