/*
 * Click handler that closes the dialog it belongs to and does nothing else.
 */
package com.elterix.android.orders.posDesignFlow.payment.paymentSelection

import android.content.DialogInterface

internal object WarningDialogDismissListener : Function2<DialogInterface, Int, Unit> {
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
