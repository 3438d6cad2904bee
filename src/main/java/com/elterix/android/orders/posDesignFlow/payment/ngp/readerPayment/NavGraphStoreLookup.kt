/*
 * Supplies the ViewModelStore of a lazily resolved back-stack entry, so view models are kept with
 * that entry.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.readerPayment

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

internal class NavGraphStoreLookup(private val backStackEntryDelegate: Lazy<NavBackStackEntry>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return backStackEntryDelegate.value.viewModelStore
    }
}
