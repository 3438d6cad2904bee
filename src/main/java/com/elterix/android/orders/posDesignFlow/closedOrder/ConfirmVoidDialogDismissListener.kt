/*
 * Dismisses the dialog on any button press, whichever button was pressed.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import android.content.DialogInterface

object ConfirmVoidDialogDismissListener : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
