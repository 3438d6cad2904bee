/*
 * Click handler that dismisses the passed dialog, whatever button index arrives with the click.
 */
package com.elterix.android.orders.posDesignFlow.editOrderItems

import android.content.DialogInterface

internal object DismissRemovePaymentDialogListener : (DialogInterface,Int) -> Unit{
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
