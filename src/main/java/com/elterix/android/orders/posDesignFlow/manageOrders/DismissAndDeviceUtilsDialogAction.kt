/*
 * A dialog button handler that closes the dialog and then calls DeviceUtils.launch with the
 * fragment's activity.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

import android.content.DialogInterface
import util.DeviceUtils

class DismissAndDeviceUtilsDialogAction(private val fragment: ManageOrdersFragment) :
    Function2<DialogInterface, @ParameterName("which") Int, Unit> {
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // requireActivity throws if the fragment is not attached to an activity when the button is
        // pressed.
        val activity = fragment.requireActivity()
        DeviceUtils.launch(activity)
    }
}
