/*
 * Koin factory that builds the CRM API service on Retrofit, using the application, two
 * dependencies resolved from the scope and the string registered as CRM_BASE_URL.
 */
package com.elterix.android.di

import com.elterix.android.api.retrofit.services.BookerCRMApi
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

private val CrmApiFactory: Function2<Scope, ParametersHolder, BookerCRMApi> = { scope, _ ->
    provideBookerCRMApi(
        provideRetrofit(
            scope.androidApplication(),
            scope.get(),
            scope.get(),
            scope.get(named("CRM_BASE_URL")),
            listOf(tokenInterceptor(provideGson()!!))
        )
    )
}
