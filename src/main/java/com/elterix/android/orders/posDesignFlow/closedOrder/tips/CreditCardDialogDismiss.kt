/*
 * Dialog button listener that dismisses the dialog, whichever button was pressed.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips

import android.content.DialogInterface

private val CreditCardDialogDismiss: (DialogInterface, Int) -> Unit =
    { dialog, _ ->
        dialog.dismiss()
    }
