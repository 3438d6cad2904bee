/*
 * Koin factory returning provideGson's nullable Gson; it ignores both the scope and the
 * parameters.
 */
package com.elterix.android.di

import com.google.gson.Gson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GsonFactory : (Scope, ParametersHolder) -> Gson? {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Gson? {
        return provideGson()
    }
}
