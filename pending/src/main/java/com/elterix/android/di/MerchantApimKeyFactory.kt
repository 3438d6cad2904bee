/*
 * Koin factory that derives the merchant APIM key string by passing the scope's
 * EnvironmentSettings to provideMerchantApimKey.
 */
package com.elterix.android.di

import com.elterix.android.api.BookerVolleyClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MerchantApimKeyFactory : (Scope, ParametersHolder) -> String {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) =
        provideMerchantApimKey(scope.get<BookerVolleyClient.EnvironmentSettings>())

}
