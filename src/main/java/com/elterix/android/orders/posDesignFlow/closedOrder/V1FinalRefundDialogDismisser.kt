/*
 * Click listener for a dialog button that dismisses the dialog regardless of which button fired
 * it.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import android.content.DialogInterface

   internal object V1FinalRefundDialogDismisser : Function2<DialogInterface, Int, Unit> {
      override fun invoke(dialog: DialogInterface, which: Int) {
         dialog.dismiss()
      }
   }
