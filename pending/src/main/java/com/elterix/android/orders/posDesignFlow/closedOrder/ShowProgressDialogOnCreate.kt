/*
 * Opens the progress dialog under the shared tag; if the fragment has no activity, the !! throws
 * NullPointerException.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import com.elterix.android.orders.ProgressDialogFragment

internal class ShowProgressDialogOnCreate(private val fragment: ClosedOrderFragment) : () -> Unit {
    override fun invoke() {
        ProgressDialogFragment.showDialog(
            fragment.activity?.supportFragmentManager!!,
            "ClosedOrderFragment"
        )
    }
}
