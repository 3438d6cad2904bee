/*
 * Each call resolves, through the fragment's NavController, the back stack entry for the stored
 * graph id; the navigation library throws if that graph is not currently on the back stack.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class VantiveHandBackBackStackEntryProvider(
    private val fragment: Fragment,
    private val navGraphId: Int,
) : Lambda<NavBackStackEntry>(0), Function0<NavBackStackEntry> {
    override fun invoke() = fragment.findNavController().getBackStackEntry(navGraphId)
}
