/*
 * Koin factory that resolves the environment settings from the scope and derives the V4 merchant
 * base URL from them.
 */
package com.elterix.android.di

import com.elterix.android.api.BookerVolleyClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private val V4MerchantBaseUrlFactory: Function2<Scope, ParametersHolder, String> = { scope, _ ->
    provideV4MerchantBaseUrl(scope.get<BookerVolleyClient.EnvironmentSettings>())
}
