/*
 * Closes the progress dialog tagged ClosedOrderFragment, the same call the loading hider makes.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import com.elterix.android.orders.ProgressDialogFragment

internal object HideNetworkProgressDialog : () -> Unit {
    override fun invoke() {
        ProgressDialogFragment.hide("ClosedOrderFragment")
    }
}
