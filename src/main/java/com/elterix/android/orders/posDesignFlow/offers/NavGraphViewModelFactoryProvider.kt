package com.elterix.android.orders.posDesignFlow.offers

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

/**
 * Provides the [ViewModelProvider.Factory] of the back stack entry through
 * [NavBackStackEntry.defaultViewModelProviderFactory].
 */
class NavGraphViewModelFactoryProvider(private val backStackEntry: Lazy<NavBackStackEntry>) :
	() -> ViewModelProvider.Factory {
	/**
	 * The first read resolves the lazy entry; later calls reuse that same entry and its factory.
	 */
	override fun invoke(): ViewModelProvider.Factory =
		backStackEntry.value.defaultViewModelProviderFactory
}
