/*
 * Dialog button handler that only dismisses the dialog, ignoring which button was pressed.
 */
package com.elterix.android.orders.posDesignFlow

import android.content.DialogInterface

internal object DarkenFragmentCloseOrdersDismiss : (DialogInterface, Int) -> Unit{

    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
