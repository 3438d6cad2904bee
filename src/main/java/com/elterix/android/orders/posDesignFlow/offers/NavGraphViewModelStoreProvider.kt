package com.elterix.android.orders.posDesignFlow.offers

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

/**
 * Provides the ViewModelStore of the back stack entry through
 * [NavBackStackEntry.viewModelStore].
 */
class NavGraphViewModelStoreProvider(private val backStackEntry: Lazy<NavBackStackEntry>) :
	() -> ViewModelStore {
	/**
	 * View models in this store are shared by every destination of the graph and live as long as
	 * its entry.
	 */
	override fun invoke(): ViewModelStore = backStackEntry.value.viewModelStore
}
