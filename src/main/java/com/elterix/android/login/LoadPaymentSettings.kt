/*
 * Loads the location payment settings into PaymentSettings; a null response or any thrown
 * exception calls failed("payment settings").
 */
package com.elterix.android.login

import com.elterix.android.bookerobject.PaymentSettings

internal suspend fun LoginLoadingFragmentViewModel.loadPaymentSettings() {
    runCatching {
        val settings = repository.getLocationPaymentSettings()
        PaymentSettings.setLocationPaymentSettings(settings!!.paymentSettings)
    }.getOrElse { failed("payment settings") }
}
