/*
 * Warning dialog click handler that dismisses the dialog regardless of the button index.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips

import android.content.DialogInterface

private object WarningDialogClick : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
