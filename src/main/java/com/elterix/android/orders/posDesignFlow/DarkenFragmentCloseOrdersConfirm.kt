/*
 * Dialog button handler that dismisses the dialog and then pops navigation straight back to the
 * orders page.
 */
package com.elterix.android.orders.posDesignFlow

import android.content.DialogInterface
import app.util.FragmentNavigator

internal object DarkenFragmentCloseOrdersConfirm : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        FragmentNavigator.popToOrdersPageImmediate()
    }
}
