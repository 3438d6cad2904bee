package com.elterix.android.orders.posDesignFlow.offers

import android.os.Bundle

import androidx.fragment.app.Fragment

/**
 * Provides the [Bundle] of the fragment's arguments, failing when the fragment has none.
 */
class NavArgsBundleProvider(private val fragment: Fragment) : () -> Bundle {
	/**
	 * Throws instead of returning an empty Bundle when no arguments were set.
	 */
	override fun invoke(): Bundle =
		fragment.arguments
			?: throw IllegalStateException("Fragment $fragment has null arguments")
}
