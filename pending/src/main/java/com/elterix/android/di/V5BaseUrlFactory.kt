/*
 * Koin factory that resolves the environment settings from the scope and derives the V5 base URL
 * from them.
 */
package com.elterix.android.di

import com.elterix.android.api.BookerVolleyClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private val V5BaseUrlFactory: Function2<Scope, ParametersHolder, String> = { scope, _ ->
    provideV5BaseUrl(scope.get<BookerVolleyClient.EnvironmentSettings>())
}
