/*
 * Koin factory that ignores the calling scope's definitions and returns the BookerRepository from
 * the scope with id SESSION, creating that scope if it is not already open.
 */
package com.elterix.android.di

import com.elterix.android.api.BookerRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object BookerRepositoryFactory : (Scope, ParametersHolder) -> BookerRepository {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BookerRepository {
        val mainScope = scope.getKoin().getOrCreateScope("SESSION", named("SESSION"))
        return mainScope.get()
    }
}
