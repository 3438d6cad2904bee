/*
 * Koin factory that builds the internal V4 API service on Retrofit, using the application, two
 * dependencies resolved from the scope and the string registered as V4_INTERNAL_BASE_URL.
 */
package com.elterix.android.di

import com.elterix.android.api.retrofit.services.BookerV4InternalApi
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

private val V4InternalApiFactory: Function2<Scope, ParametersHolder, BookerV4InternalApi> = { scope, _ ->
    provideBookerV4InternalApi(
        provideRetrofit(
            scope.androidApplication(),
            scope.get(),
            scope.get(),
            scope.get(named("V4_INTERNAL_BASE_URL")),
            listOf(
                provideApimInterceptor(scope.get()) { it.getInternalApimKey() },
                tokenInterceptor(provideGson()!!)
            )
        )
    )
}
