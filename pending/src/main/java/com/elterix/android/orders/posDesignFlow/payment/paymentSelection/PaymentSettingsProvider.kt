/*
 * Fetches payment settings afresh from the current session on every invoke, and the result may be
 * null.
 */
package com.elterix.android.orders.posDesignFlow.payment.paymentSelection

import com.elterix.android.bookerobject.PaymentSettings
import session.AppSession

internal object PaymentSettingsProvider : Function0<PaymentSettings?> {
    override fun invoke(): PaymentSettings? {
        return AppSession.current().paymentSettings
    }
}
