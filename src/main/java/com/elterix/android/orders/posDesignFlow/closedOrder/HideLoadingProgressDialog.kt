/*
 * Hides the progress dialog registered under the ClosedOrderFragment tag; holds no state.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import com.elterix.android.orders.ProgressDialogFragment

internal object HideLoadingProgressDialog : () -> Unit {
    override fun invoke() {
        ProgressDialogFragment.hide("ClosedOrderFragment")
    }
}
