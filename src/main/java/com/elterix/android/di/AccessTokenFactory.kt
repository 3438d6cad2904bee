/*
 * Koin factory exposing getAccessToken's value as a nullable String; a null token is passed
 * through unchanged.
 */
package com.elterix.android.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AccessTokenFactory : (Scope, ParametersHolder) -> String? {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): String? = getAccessToken()
}
