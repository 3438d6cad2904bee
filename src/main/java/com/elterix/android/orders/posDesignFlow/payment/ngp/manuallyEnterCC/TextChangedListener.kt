/*
 * Gives TextWatcher empty defaults for the before and during change callbacks, so implementers
 * only need to write afterTextChanged.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC

import android.text.TextWatcher

internal interface TextChangedListener : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // no-op
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // no-op
    }
}
