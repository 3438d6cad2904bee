/*
 * Koin factory that builds a BookerBPSApi from the scope's application, OkHttpClient, Gson and the
 * base URL named BPS_BASE_URL, passing them through provideRetrofit with an extra interceptor.
 */
package com.elterix.android.di

import com.elterix.android.api.retrofit.services.BookerBPSApi
import com.google.gson.Gson
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object BookerBpsApiFactory : (Scope, ParametersHolder) -> BookerBPSApi {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BookerBPSApi {
        val application = scope.androidApplication()
        val okHttpClient = scope.get<OkHttpClient>()
        val gson = scope.get<Gson>()
        val baseUrl = scope.get<String>(named("BPS_BASE_URL"))
        // tokenInterceptor gets a Gson from provideGson instead of the scope's Gson; the !! throws
        // NullPointerException if that returns null.
        val retrofit = provideRetrofit(
            application,
            okHttpClient,
            gson,
            baseUrl,
            listOf(tokenInterceptor(provideGson()!!))
        )
        return provideBookerBpsApi(retrofit)
    }
}
