/*
 * Dialog button listener that dismisses the dialog whichever button was pressed.
 */
package com.elterix.android.orders.posDesignFlow.tip

import android.content.DialogInterface

internal object EditTipDismissHandler : (DialogInterface, Int) -> Unit {
    override fun invoke(
        dialog: DialogInterface,
        which: Int
    ) {
        dialog.dismiss()
    }
}
