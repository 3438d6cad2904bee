/*
 * Turns dismissing one alert dialog into a no-argument callback.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import android.app.AlertDialog

internal class DismissDialogAction(
    private val dialog: AlertDialog,
) : Function0<Unit> {
    override fun invoke() {
        dialog.dismiss()
    }
}
