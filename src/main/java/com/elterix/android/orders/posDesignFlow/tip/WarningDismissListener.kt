/*
 * Dialog click handler that dismisses the dialog whichever button was pressed.
 */
package com.elterix.android.orders.posDesignFlow.tip

import android.content.DialogInterface

internal object WarningDismissListener: (
        DialogInterface,
        Int
) -> Unit by { dialog, which ->
    dialog.dismiss()
}
