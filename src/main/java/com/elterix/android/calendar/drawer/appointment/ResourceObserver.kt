/*
 * Watches network results for the appointment details fragment and reacts according to a mode
 * fixed at construction. Both modes show a progress dialog tagged AppointmentDetailsFragment while
 * a result is loading and hide it for any other state. Mode 0 handles a booking: on success it
 * closes the drawer, shows a confirmation dialog at most once and runs the drawer's open callback
 * for a New appointment. Every other mode only shows an error toast on failure.
 */
package com.elterix.android.calendar.drawer.appointment

import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R

import common.Event
import network.NetworkResult
import app.util.FieldUtils

/**
 * Any nonzero mode takes the failure-toast path. Every emitted value must be a NetworkResult, or
 * the cast throws.
 */
class ResourceObserver(val fragment: AppointmentDetailsFragment, val mode: Int): androidx.lifecycle.Observer<Any?> {
    override fun onChanged(t: Any?) {

        when (mode) {
            0 -> {
                val holder = t as NetworkResult<*>
                // Showing and hiding use the same tag, so both modes drive one shared dialog.
                if (holder.state == NetworkState.LOADING) {
                    val supportFragmentManager = fragment.requireActivity().supportFragmentManager
                    ProgressDialogFragment.showDialog(supportFragmentManager, "AppointmentDetailsFragment")
                } else
                    ProgressDialogFragment.hide("AppointmentDetailsFragment")

                if (holder.state == NetworkState.LOADED) {
                    FieldUtils.hideKeyboard(fragment.activity, fragment.view)
                    fragment.helper.successMessage = fragment.getString(R.string.appointment_booked)
                    fragment.helper.failureMessage = fragment.getString(R.string.appointment_booked_fail)
                    fragment.helper.isSuccess = true
                    // Clears the validation flag on the booked appointment; fragment.appointment
                    // must be non-null at this point.
                    fragment.appointment!!.setValidated(false)
                    fragment.drawerViewModel.hideDrawer()
                    fragment.drawerViewModel.drawerOpenEvent.value = Event(false)
                    // Looks the dialog up by tag so that a repeated LOADED emission does not stack
                    // a second message dialog.
                    if (fragment.requireActivity().supportFragmentManager.findFragmentByTag("BookerMessageFragmentDialog") == null)
                        fragment.helper.show(
                            fragment.requireActivity().supportFragmentManager,
                            "BookerMessageFragmentDialog"
                        )
                    // Only a returned appointment whose statusName is New triggers openCallback;
                    // null data or any other status skips it.
                    val appointment = holder.data as Appointment?
                    if (appointment != null && appointment.statusName == "New") {
                        fragment.drawerViewModel.openCallback?.invoke()
                    }
                }
            }
            else -> {
                val holder = t as NetworkResult<*>
                if (holder.state == NetworkState.LOADING) {
                    val supportFragmentManager = fragment.requireActivity().supportFragmentManager
                    ProgressDialogFragment.showDialog(supportFragmentManager, "AppointmentDetailsFragment")
                } else
                    ProgressDialogFragment.hide("AppointmentDetailsFragment")

                // Only FAILED shows the toast; a LOADED result does nothing here beyond hiding the
                // dialog.
                if (holder.state == NetworkState.FAILED) {
                    Utils.showErrorToastMessage(fragment.requireActivity(),
                        fragment.getString(R.string.error_tip_preference)
                    )
                }
            }
        }



    }
}
