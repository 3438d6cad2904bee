package com.elterix.android.calendar.drawer.appointment

import android.content.DialogInterface
import com.elterix.android.calendar.drawer.cancellation.CancellationFragment
import com.elterix.android.calendar.drawer.classes.ClassDetailsBaseFragment
import com.elterix.android.calendar.drawer.notes.AppointmentNoteFragment
import com.elterix.android.customer.Info.CustomerProfileInfoFragment
import com.elterix.android.customer.photos.CustomerProfilePhotoFragment
import com.elterix.android.orders.posDesignFlow.editOrderItems.EditOrderItemFragment
import com.elterix.android.fingerprint.FingerprintLoginDialogFragment

/**
 * actionId is fixed at construction and picks the branch for every click. The button index `which`
 * is used only by the fallback.
 */
class AppointmentDialogClickListener(
        private val actionId: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Ids 0–8 read a constant into an unused local and then close the dialog.
        when (actionId) {
            0 -> {
                val DEFAULT_VALUE = AppointmentDetailsFragment.DEFAULT_VALUE
                dialog.dismiss()
            }
            1 -> {
                val DEFAULT_VALUE = AppointmentDetailsPageFragment.DEFAULT_VALUE
                dialog.dismiss()
            }
            2 -> {
                val DEFAULT_INDEX = CancellationFragment.DEFAULT_INDEX
                dialog.dismiss()
            }
            3 -> {
                val DEFAULT_VALUE = ClassDetailsBaseFragment.DEFAULT_MODE
                dialog.dismiss()
            }
            4 -> {
                val DEFAULT_VALUE = AppointmentNoteFragment.DEFAULT_VALUE
                dialog.dismiss()
            }
            5 -> {
                val DEFAULT_VALUE = CustomerProfileInfoFragment.DEFAULT_VALUE
                dialog.dismiss()
            }
            6 -> {
                val NO_REQUEST = CustomerProfilePhotoFragment.NO_REQUEST
                dialog.dismiss()
            }
            7 -> {
                val NO_REQUEST = CustomerProfilePhotoFragment.NO_REQUEST
                dialog.dismiss()
            }
            8 -> {
                // This branch calls cancel() instead of dismiss(), so any cancel listener on the
                // dialog also runs.
                val DEFAULT_VALUE = FingerprintLoginDialogFragment.DEFAULT_VALUE
                dialog.cancel()
            }
            else -> EditOrderItemFragment.dismissRemoveItemDialog(dialog, which)
        }
    }
}
