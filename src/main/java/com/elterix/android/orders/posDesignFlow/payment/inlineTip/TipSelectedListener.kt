package com.elterix.android.orders.posDesignFlow.payment.inlineTip

import com.elterix.android.bookerobject.Currency

/**
 * No-operation handler for tip selection.
 */
internal val TipSelectedListener: (Currency?, Boolean) -> Unit = { _, _ -> }
