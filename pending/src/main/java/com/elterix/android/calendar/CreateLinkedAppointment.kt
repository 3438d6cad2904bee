/*
 * Creates the given appointment through the view model's repository, passing its flag and payment.
 * If a campaign is supplied, it then attributes the new appointment to that campaign. Success or
 * any thrown error is wrapped in a Resource2 and handed to networkFetchLiveData.
 */
package com.elterix.android.calendar

import androidx.lifecycle.j0_2
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.Attribution.TrackCampaign
import resource.Resource2

suspend fun createLinkedAppointment(
    networkFetchLiveData: j0_2<Resource2>,
    viewModel: AppointmentViewModel,
    linkAppointment: Appointment,
    editCampaign: TrackCampaign?) {
    try {
        val appointmentResult = viewModel.repository.createAppointment(linkAppointment, viewModel.flag, null, viewModel.payment)
        val appointmentServer = appointmentResult.appointment
        // Attribution uses the server-assigned id, so it can only run after creation returns.
        if (editCampaign != null) {
            val appointmentAttributionResult = viewModel.repository.setAppointmentAttribution(appointmentServer!!.id, editCampaign.iD)
        }
        // A missing server appointment makes the !! throw, which the catch turns into a FAILED
        // result.
        networkFetchLiveData.i(Resource2(NetworkState.LOADED, appointmentServer!!, null, null))
    } catch (e: Throwable) {
        e.printStackTrace()
        networkFetchLiveData.i(Resource2(NetworkState.FAILED, null, e.message, e))
    }
}
