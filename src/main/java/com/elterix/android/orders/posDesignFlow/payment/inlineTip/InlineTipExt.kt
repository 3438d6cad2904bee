/*
 * Gives the tip pair's halves names: first is the amount, second the editable flag.
 */
package com.elterix.android.orders.posDesignFlow.payment.inlineTip

import com.elterix.android.bookerobject.Currency

val Pair<Currency?, Boolean>.tipAmount: Currency?
    get() = first

val Pair<Currency?, Boolean>.isEditable: Boolean
    get() = second
