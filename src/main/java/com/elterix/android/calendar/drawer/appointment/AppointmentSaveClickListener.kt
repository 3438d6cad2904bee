/*
 * Commits the details page's edits to its appointment and starts the update. Customers are copied,
 * the edited treatment replaces its match by id, and attribution is optionally sent. The helper
 * dialog is then prepared, and updateAppointmentTime gets the edited appointment, the shape's own
 * appointment and the edited treatment.
 */
package com.elterix.android.calendar.drawer.appointment

import android.view.View
import com.elterix.android.calendar.AppointmentViewModel
import com.elterix.bookerandroid.R

class AppointmentSaveClickListener(
    val fragment: AppointmentDetailsPageFragment,
    val notifyServer: Boolean,
    val viewModel: AppointmentViewModel
) : View.OnClickListener {

    override fun onClick(v: View) {
        with(fragment) {
            // customer2 is copied only together with a non-null customer.
            if (customer != null) {
                appointment.customer = customer
                appointment.customer2 = customer2
            }

            if (fragment.editTreatment != null) {
                for (treat in appointment.appointmentTreatments) {
                    if (treat == null || treat.id != editTreatment!!.id)
                        continue

                    // The replacement goes to the end of the list, and the break stops iterating
                    // the list just changed.
                    appointment.appointmentTreatments.remove(treat)
                    appointment.appointmentTreatments.add(editTreatment)
                    break
                }
            }

            if (notifyServer && trackCampaign != null) {
                viewModel.setAttribution(appointment.id, editTreatment!!, trackCampaign!!)
            }

            val resources = resources
            val updateFailMessage = getString(R.string.appointment_update_fail)
            helper
                .run {
                    title = "Appointment\nUpdated!"
                    message = updateFailMessage
                }
            val newApp = appointment
            val appointment = shape!!.appointment
            val editTreat = editTreatment
            viewModel.updateAppointmentTime(newApp, appointment, editTreat)
        }
    }

}
