/*
 * Opens the progress dialog for a network call under the ClosedOrderFragment tag; requireActivity
 * throws if the fragment is detached.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import com.elterix.android.orders.ProgressDialogFragment

internal class ShowNetworkProgressDialog(
    private val fragment: ClosedOrderFragment
) : () -> Unit {
    override fun invoke() {
        ProgressDialogFragment.showDialog(
            fragment.requireActivity().supportFragmentManager,
            "ClosedOrderFragment"
        )
    }
}
