/*
 * Koin factory that builds a BookerV5Api from the scope's application, OkHttpClient, Gson and the
 * base URL named V5_BASE_URL, via provideRetrofit with an interceptor.
 */
package com.elterix.android.di

import com.elterix.android.api.retrofit.services.BookerV5Api
import com.google.gson.Gson
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object BookerV5ApiFactory : (Scope, ParametersHolder) -> BookerV5Api {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BookerV5Api {
        val application = scope.androidApplication()
        val okHttpClient = scope.get<OkHttpClient>()
        val gson = scope.get<Gson>()
        val baseUrl = scope.get<String>(named("V5_BASE_URL"))
        // tokenInterceptor receives a Gson from provideGson, not the scope's Gson; the !! throws
        // NullPointerException when provideGson returns null.
        val retrofit = provideRetrofit(
            application,
            okHttpClient,
            gson,
            baseUrl,
            listOf(tokenInterceptor(provideGson()!!))
        )
        return provideBookerV5Api(retrofit)
    }
}
