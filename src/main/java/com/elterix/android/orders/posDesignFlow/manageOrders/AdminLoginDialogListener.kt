/*
 * Handles a dialog button: it dismisses the dialog, then opens the admin login from the fragment's
 * activity.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

import android.content.DialogInterface
import app.util.AppUtils

class AdminLoginDialogListener(private val fragment: ManageOrdersFragment) :
    (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val activity = fragment.requireActivity()
        AppUtils.openAdminLogin(activity)
    }
}
