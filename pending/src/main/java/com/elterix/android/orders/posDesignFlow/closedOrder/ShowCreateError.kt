/*
 * Shows an error toast for a failed create, using the given message or, when it is null, the
 * generic something_went_wrong string.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R

internal class ShowCreateError(private val fragment: ClosedOrderFragment) : (error: String?) -> Unit {
    override fun invoke(error: String?) {
        Utils.showErrorToastMessage(
            fragment.requireActivity(),
            error ?: fragment.getString(R.string.something_went_wrong)
        )
    }
}
