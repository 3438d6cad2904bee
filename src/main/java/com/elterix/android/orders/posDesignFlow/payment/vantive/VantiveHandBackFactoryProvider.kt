/*
 * Returns the default ViewModelProvider.Factory of the back stack entry, so view models scoped to
 * that navigation graph come from the entry's own factory; the entry resolves lazily.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class VantiveHandBackFactoryProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke() = backStackEntryDelegate.value.defaultViewModelProviderFactory
}
