/*
 * Shows the progress dialog on the activity's fragment manager under the ClosedOrderFragment tag;
 * requireActivity throws when the fragment is not attached.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import com.elterix.android.orders.ProgressDialogFragment

internal class ShowLoadingProgressDialog(
    private val fragment: ClosedOrderFragment
) : () -> Unit {
    override fun invoke() {
        ProgressDialogFragment.showDialog(
            fragment.requireActivity().supportFragmentManager,
            "ClosedOrderFragment"
        )
    }
}
