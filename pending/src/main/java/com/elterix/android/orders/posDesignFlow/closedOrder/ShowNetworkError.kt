/*
 * Handles a network failure by first hiding the progress dialog, then showing an error toast with
 * the message or the generic fallback string.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R

internal class ShowNetworkError(
    private val fragment: ClosedOrderFragment
) : (errMsg: String?) -> Unit {
    override fun invoke(errMsg: String?) {
        // Uses the same tag the show-progress classes pass, so this closes that dialog.
        ProgressDialogFragment.hide("ClosedOrderFragment")
        Utils.showErrorToastMessage(
            fragment.requireActivity(),
            errMsg ?: fragment.getString(R.string.something_went_wrong)
        )
    }
}
