/*
 * Adapts one DialogInterface.OnClickListener to several screens. The constructor pairs a target
 * object with an integer kind. Each click casts the target to the type that kind expects and
 * either forwards the dialog and button index to that type's handler or, for kinds 1 and 2, closes
 * the calendar drawer inline. Any kind outside 0 to 6 falls through to the tutorial skip
 * confirmation, so target and kind must be chosen together or the cast throws ClassCastException.
 */
package com.elterix.android.activities

import android.content.DialogInterface

import com.elterix.android.calendar.drawer.appointment.AppointmentDetailsFragment
import com.elterix.android.calendar.drawer.blocktime.BlockTimeFragment
import com.elterix.android.orders.posDesignFlow.editOrderItems.EditOrderItemFragment
import com.galrelor.cardpresent.connect.ReaderConnectionErrorDialogFragment
import com.galrelor.cardpresent.connect.RequestBluetoothDialogFragment
import com.galrelor.cardpresent.connect.RequestLocationDialogFragment
import com.galrelor.cardpresent.tutorial.ConfirmSkipDialogFragment
import common.Event

/**
 * The same instance can serve every button of a dialog, because which is passed on unchanged and
 * only kind decides the route.
 */
class DialogClickDispatcher
    (
    val target: Any,
    val kind: Int
) : DialogInterface.OnClickListener {

    // Routes the click to the handler that belongs to the given kind
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> HomeActivity.onDialogClick(target as HomeActivity, dialog, which)
            1 -> {
                val frag = target as AppointmentDetailsFragment
                // appointmentShape is force-unwrapped, so this kind assumes an appointment is
                // loaded; its shape is reset and marked closed before Event(false) is posted to
                // close the drawer.
                val appAppointmentShape = frag.appointmentViewModel.appointmentShape!!
                appAppointmentShape.reset()
                appAppointmentShape.isOpen = false
                frag.drawerViewModel.drawerOpenEvent.value = Event(false)
            }
            2 -> {
                val fragment = target as BlockTimeFragment
                // The drawer is closed and the selection cleared before the blocks change.
                fragment.drawerViewModel.drawerOpenEvent.value = Event(false)
                fragment.controller.selectedShape = null
                // fragment.busyBlock is always removed. A newBlock whose timeBlock is new is
                // removed as well; otherwise its timeBlock is added back as a busy block.
                fragment.controller.removeBusyBlock(fragment.busyBlock)
                if (fragment.newBlock.timeBlock.isNew) {
                    fragment.controller.removeBusyBlock(fragment.newBlock)
                } else {
                    fragment.controller.addBusyBlock(fragment.newBlock.timeBlock)
                }
            }
            // Kinds 3 to 6 pass dialog and which through as received, so each handler reads the
            // pressed button itself.
            3 -> EditOrderItemFragment.removeOrderItemConfirmed(
                target as EditOrderItemFragment,
                dialog,
                which
            )
            4 -> ReaderConnectionErrorDialogFragment.onRetryClick(
                target as ReaderConnectionErrorDialogFragment,
                dialog,
                which
            )
            5 -> RequestBluetoothDialogFragment.onOpenSettingsClick(
                target as RequestBluetoothDialogFragment,
                dialog,
                which
            )
            6 -> RequestLocationDialogFragment.onOpenSettingsClick(
                target as RequestLocationDialogFragment,
                dialog,
                which
            )
            else -> ConfirmSkipDialogFragment.onSkipConfirmed(
                target as ConfirmSkipDialogFragment,
                dialog,
                which
            )
        }
    }
}
