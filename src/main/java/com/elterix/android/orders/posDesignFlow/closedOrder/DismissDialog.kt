/*
 * Dialog click listener that dismisses the dialog, ignoring which button was pressed.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import android.content.DialogInterface

internal object DismissDialog : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
