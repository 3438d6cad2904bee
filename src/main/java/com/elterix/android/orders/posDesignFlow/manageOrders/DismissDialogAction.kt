/*
 * A stateless, shared dialog button handler that only dismisses the dialog, whichever button was
 * pressed.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

import android.content.DialogInterface

/**
 * Dialog Actions
 */
object DismissDialogAction : Function2<DialogInterface, @ParameterName("which") Int, Unit> {
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
