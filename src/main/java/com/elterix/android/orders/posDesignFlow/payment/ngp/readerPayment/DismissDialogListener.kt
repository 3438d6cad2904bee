/*
 * Shared dialog button listener that dismisses the dialog, whichever button was pressed.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.readerPayment

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
