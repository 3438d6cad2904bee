/*
 * Koin factory that yields the auth base URL, which provideAuthBaseUrl derives from the
 * EnvironmentSettings resolved out of the same scope.
 */
package com.elterix.android.di

import com.elterix.android.api.BookerVolleyClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthBaseUrlFactory : (Scope, ParametersHolder) -> String {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) =
        provideAuthBaseUrl(scope.get<BookerVolleyClient.EnvironmentSettings>())
}
