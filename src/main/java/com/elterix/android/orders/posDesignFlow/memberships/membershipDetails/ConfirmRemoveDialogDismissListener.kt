/*
 * Dialog button callback that dismisses the dialog, whatever button was pressed.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import android.content.DialogInterface

private object ConfirmRemoveDialogDismissListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
