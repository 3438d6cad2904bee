/*
 * Dialog click callback that dismisses the dialog no matter which button was pressed.
 */
package com.elterix.android.orders.posDesignFlow.cart

import android.content.DialogInterface

internal object RemovePaymentItemDialogDismissListener : Function2<DialogInterface, Int, Unit> {
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
