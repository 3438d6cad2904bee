/*
 * Returns the ViewModelStore of the lazily resolved back stack entry, so view models kept there
 * are shared by screens scoped to that graph entry and live as long as it does.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class VantiveHandBackViewModelStoreProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke() = backStackEntryDelegate.value.viewModelStore
}
