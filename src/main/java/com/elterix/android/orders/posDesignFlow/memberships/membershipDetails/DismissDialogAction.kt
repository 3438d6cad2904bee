/*
 * Dialog button callback that dismisses the dialog, whichever button was pressed.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import android.content.DialogInterface

private object DismissDialogAction : (DialogInterface, Int) -> Unit by { dialog, _ ->
    dialog.dismiss()
}
