package com.elterix.android.calendar.drawer.appointment

import android.content.DialogInterface
import com.elterix.android.orders.posDesignFlow.editOrderItems.EditOrderItemFragment

/**
 * actionId is fixed at construction and picks the branch for every click. The button index `which`
 * is used only by the fallback.
 */
class AppointmentDialogClickListener(
        private val actionId: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Ids 0–8 close the dialog.
        when (actionId) {
            0 -> {
                dialog.dismiss()
            }
            1 -> {
                dialog.dismiss()
            }
            2 -> {
                dialog.dismiss()
            }
            3 -> {
                dialog.dismiss()
            }
            4 -> {
                dialog.dismiss()
            }
            5 -> {
                dialog.dismiss()
            }
            6 -> {
                dialog.dismiss()
            }
            7 -> {
                dialog.dismiss()
            }
            8 -> {
                // This branch calls cancel() instead of dismiss(), so any cancel listener on the
                // dialog also runs.
                dialog.cancel()
            }
            else -> EditOrderItemFragment.dismissRemoveItemDialog(dialog, which)
        }
    }
}
