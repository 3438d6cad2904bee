/*
 * Handles a dialog button by dismissing the dialog; the button index is ignored.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

import android.content.DialogInterface

object CloseDialogListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
