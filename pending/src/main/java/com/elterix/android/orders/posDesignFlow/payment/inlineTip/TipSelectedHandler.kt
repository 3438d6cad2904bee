package com.elterix.android.orders.posDesignFlow.payment.inlineTip

import com.elterix.android.bookerobject.Currency

// Default tip selection callback that ignores the selection.
private object TipSelectedHandler: (Currency?, Boolean) -> Unit {
    /**
     * Private object, so only usable as a default within this file.
     */
    override fun invoke(tipAmount: Currency?, isCustom: Boolean) { }
}
