/*
 * Returns the default ViewModelProvider.Factory of a navigation back-stack entry, resolving the
 * lazy entry on first invocation.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

internal class TipFragmentPos2NavGraphFactory(private val backStackEntry: Lazy<NavBackStackEntry>): () -> androidx.lifecycle.ViewModelProvider.Factory {
    override operator fun invoke(): ViewModelProvider.Factory {
        return backStackEntry.value.defaultViewModelProviderFactory
    }
}
