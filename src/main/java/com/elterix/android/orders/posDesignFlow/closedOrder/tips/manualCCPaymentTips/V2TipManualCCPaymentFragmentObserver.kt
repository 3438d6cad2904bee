/*
 * Adapts a plain function into a LiveData Observer, passing each changed value, including null,
 * straight to it.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.manualCCPaymentTips

import androidx.lifecycle.Observer

internal class V2TipManualCCPaymentFragmentObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }
}
