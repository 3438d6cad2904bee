/*
 * Closes a clicked dialog according to the action id fixed at construction; ids outside 0–8,
 * negatives included, pass the dialog and pressed button to
 * EditOrderItemFragment.dismissRemoveItemDialog instead.
 */
package com.elterix.android.calendar.drawer.appointment

import android.content.DialogInterface
import com.elterix.android.orders.posDesignFlow.editOrderItems.EditOrderItemFragment

class AppointmentDialogClickListener(
        private val actionId: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Ids 0–7 dismiss the dialog; 8 cancels it.
        when (actionId) {
            in 0..7 -> dialog.dismiss()
            8 -> {
                dialog.cancel()
            }
            else -> EditOrderItemFragment.dismissRemoveItemDialog(dialog, which)
        }
    }
}
