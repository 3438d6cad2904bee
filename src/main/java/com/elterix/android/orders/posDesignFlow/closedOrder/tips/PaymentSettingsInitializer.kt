/*
 * Reads the payment settings, possibly null, from the AppSession instance on each invocation.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips

import com.elterix.android.bookerobject.PaymentSettings
import session.AppSession

private object PaymentSettingsInitializer : () -> PaymentSettings? {
    override fun invoke(): PaymentSettings? {
        return AppSession.getInstance().paymentSettings
    }
}
