package com.elterix.android.orders.posDesignFlow.offers

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

/**
 * Provides the [CreationExtras] from [extrasProducer], falling back to the back stack entry's
 * default extras when there is no producer or it returns none.
 */
class NavGraphCreationExtrasProvider(
	private val extrasProducer: (() -> CreationExtras)?, private val backStackEntry: Lazy<NavBackStackEntry>
) : () -> CreationExtras {
	override fun invoke(): CreationExtras {
		// A producer's extras fully replace the entry's defaults; the lazy entry is resolved only
		// when there is no producer.
		val extras =
			extrasProducer?.invoke() ?: backStackEntry.value.defaultViewModelCreationExtras
		return extras
	}
}
