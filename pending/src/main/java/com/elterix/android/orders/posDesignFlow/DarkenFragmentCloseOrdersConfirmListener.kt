/*
 * Dialog click callback for the close-orders confirmation: it ignores which button was pressed,
 * dismisses the dialog, then clears AppSession's open orders.
 */
package com.elterix.android.orders.posDesignFlow

import android.content.DialogInterface
import session.AppSession

internal object DarkenFragmentCloseOrdersConfirmListener :
  Function2<DialogInterface, Int, Unit> {
    override operator fun invoke(
      dialog: DialogInterface,
      button: Int,
    ) {
        dialog.dismiss()
        AppSession.clearOpenOrders()
    }
}
