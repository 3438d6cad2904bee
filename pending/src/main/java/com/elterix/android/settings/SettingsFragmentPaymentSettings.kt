/*
 * Supplies the session data block's payment settings as a zero-argument function, or null when
 * there is no data block.
 */
package com.elterix.android.settings

import com.elterix.android.bookerobject.PaymentSettings

import session.AppSession

object SettingsFragmentPaymentSettings : Function0<PaymentSettings?> {
    override fun invoke(): PaymentSettings? {
        return AppSession.getDataBlock()?.paymentSettings
    }
}
