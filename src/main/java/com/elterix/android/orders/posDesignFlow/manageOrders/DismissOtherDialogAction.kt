/*
 * A stateless dialog button handler that closes the dialog and ignores which button was pressed.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

import android.content.DialogInterface

object DismissOtherDialogAction : Function2<DialogInterface, @ParameterName("p1") Int, Unit> {
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
