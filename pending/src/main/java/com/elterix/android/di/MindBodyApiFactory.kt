package com.elterix.android.di

import com.elterix.android.api.retrofit.services.MindBodyApi
import com.elterix.android.bookerobject.JsonToBooker
import com.google.gson.GsonBuilder
import org.joda.time.DateTime
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The host comes from the environment settings. A dedicated Gson adds a DateTime
 * deserializer in place of the injected one, and no interceptor list is passed.
 */
private val MindBodyApiFactory: Function2<Scope, ParametersHolder, MindBodyApi> = { scope, _ ->
    provideMindBodyApi(
        provideRetrofit(
            scope.androidApplication(),
            scope.get(),
            GsonBuilder()
                .registerTypeAdapter(DateTime::class.java, JsonToBooker.DateTimeDeserializer())
                .create(),
            scope.get<com.elterix.android.api.BookerVolleyClient.EnvironmentSettings>().mindBodyBaseUrl
        )
    )
}
