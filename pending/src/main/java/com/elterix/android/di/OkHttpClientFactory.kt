/*
 * Koin factory that builds the OkHttpClient by handing the builder resolved from the scope to
 * provideOkHttpClient.
 */
package com.elterix.android.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import okhttp3.OkHttpClient

internal object OkHttpClientFactory : (Scope, ParametersHolder) -> OkHttpClient {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): OkHttpClient {
        return provideOkHttpClient(scope.get<OkHttpClient.Builder>())
    }
}
