/*
 * Koin factory that resolves the environment settings from the scope and derives the BPS base URL
 * from them.
 */
package com.elterix.android.di

import com.elterix.android.api.BookerVolleyClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private val BpsBaseUrlFactory: Function2<Scope, ParametersHolder, String> = { scope, _ ->
    provideBpsBaseUrl(scope.get<BookerVolleyClient.EnvironmentSettings>())
}
