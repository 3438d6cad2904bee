/*
 * Dialog click callback that only dismisses the dialog, ignoring the button id, and leaves open
 * orders untouched.
 */
package com.elterix.android.orders.posDesignFlow

import android.content.DialogInterface

internal object DarkenFragmentCloseOrdersCancelListener :
  Function2<DialogInterface, Int, Unit> {
    override operator fun invoke(
      dialog: DialogInterface,
      id: Int,
    ) {
        dialog.dismiss()
    }
}
