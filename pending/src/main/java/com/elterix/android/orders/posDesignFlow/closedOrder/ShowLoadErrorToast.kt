/*
 * Shows an error toast through the fragment, falling back to the something_went_wrong string when
 * the message is null.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import com.elterix.bookerandroid.R

internal class ShowLoadErrorToast(private val fragment: ClosedOrderFragment) :
    (errMessage: String?) -> Unit {
    override fun invoke(msg: String?) {
        fragment.showErrorToast(msg ?: fragment.getString(R.string.something_went_wrong))
    }
}
