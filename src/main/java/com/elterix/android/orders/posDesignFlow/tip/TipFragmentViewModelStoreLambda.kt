/*
 * Returns the ViewModelStore owned by the back stack entry, so ViewModels kept there live as long
 * as that entry, not the fragment.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy
import kotlin.jvm.internal.Lambda

/**
 * [ViewModelStore] of the graph's back stack entry.
 */
class TipFragmentViewModelStoreLambda(
    private val backStackEntry: Lazy<NavBackStackEntry>
) : Lambda<ViewModelStore>(0), () -> ViewModelStore {
    /**
     * Once the Lazy entry is resolved, repeated calls return the same store, so every ViewModel
     * lookup through it shares one set of instances.
     */
    override fun invoke(): ViewModelStore = backStackEntry.value.viewModelStore
}
