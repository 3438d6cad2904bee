/*
 * Koin factory that produces the nullable EnvironmentSettings for the running application;
 * AuthBaseUrlFactory and MerchantApimKeyFactory read these settings back from the scope.
 */
package com.elterix.android.di

import com.elterix.android.api.BookerVolleyClient
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EnvironmentSettingsFactory : (Scope, ParametersHolder) -> BookerVolleyClient.EnvironmentSettings? {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BookerVolleyClient.EnvironmentSettings? {
        return provideEnvironment(scope.androidApplication())
    }
}
