/*
 * Returns the default ViewModelProvider.Factory of the back stack entry, so ViewModels scoped to
 * that entry are built by its factory.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy
import kotlin.jvm.internal.Lambda

class TipFragmentViewModelFactoryLambda(
    private val backStackEntry: Lazy<NavBackStackEntry>
) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    /**
     * Reading value resolves the Lazy entry on the first call, and later calls reuse that same
     * entry.
     */
    override fun invoke(): ViewModelProvider.Factory = backStackEntry.value.defaultViewModelProviderFactory
}
