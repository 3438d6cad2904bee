/*
 * Koin factory that builds the V4 merchant API service on Retrofit, using the application, two
 * dependencies resolved from the scope and the string registered as V4_BASE_URL.
 */
package com.elterix.android.di

import com.elterix.android.api.retrofit.services.BookerV4MerchantApi
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

private val V4MerchantApiFactory: Function2<Scope, ParametersHolder, BookerV4MerchantApi> = { scope, _ ->
    provideBookerV4Api(
        provideRetrofit(
            scope.androidApplication(),
            scope.get(),
            scope.get(),
            scope.get(named("V4_BASE_URL")),
            listOf(
                provideApimInterceptor(scope.get()) { it.getMerchantApimKey() },
                tokenInterceptor(provideGson()!!)
            )
        )
    )
}
