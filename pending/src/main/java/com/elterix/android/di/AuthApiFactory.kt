/*
 * Koin factory that builds a BookerAuthApi by resolving the application, OkHttpClient, Gson and a
 * named base URL from the scope, then wrapping a Retrofit instance.
 */
package com.elterix.android.di

import com.elterix.android.api.retrofit.services.BookerAuthApi
import com.google.gson.Gson
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object AuthApiFactory : (Scope, ParametersHolder) -> BookerAuthApi {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BookerAuthApi {
        val application = scope.androidApplication()
        val okHttpClient = scope.get<OkHttpClient>()
        val gson = scope.get<Gson>()
        val baseUrl = scope.get<String>(named("AUTH_BASE_URL"))
        // No interceptor list is passed here, unlike the BPS and V5 factories, which add
        // tokenInterceptor.
        val retrofit = provideRetrofit(application, okHttpClient, gson, baseUrl)
        return provideAuthApi(retrofit)
    }
}
