/*
 * Koin factory that resolves the environment settings from the scope and derives the CRM base URL
 * from them.
 */
package com.elterix.android.di

import com.elterix.android.api.BookerVolleyClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private val CrmBaseUrlFactory: Function2<Scope, ParametersHolder, String> = { scope, _ ->
    provideCrmBaseUrl(scope.get<BookerVolleyClient.EnvironmentSettings>())
}
