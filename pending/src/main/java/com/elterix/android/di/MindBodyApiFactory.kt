package com.elterix.android.di

import com.elterix.android.api.retrofit.services.MindBodyApi
import com.elterix.android.bookerobject.JsonToBooker
import com.google.gson.GsonBuilder
import org.joda.time.DateTime
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The host is fixed, so environment settings never change it. A dedicated Gson adds a DateTime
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
            "https://www.mindbodyapis.com"
        )
    )
}
