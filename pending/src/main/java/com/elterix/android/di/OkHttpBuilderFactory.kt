/*
 * Koin factory for an OkHttpClient.Builder from provideOkHttpBuilder; OkHttpClientFactory resolves
 * this builder to make its client.
 */
package com.elterix.android.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import okhttp3.OkHttpClient

internal object OkHttpBuilderFactory : (Scope, ParametersHolder) -> OkHttpClient.Builder {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): OkHttpClient.Builder {
        return provideOkHttpBuilder()
    }
}
