/*
 * Creates the given appointment through the view model's repository, using the same flag and
 * payment as a linked appointment but with no campaign step. The outcome is wrapped in a Resource2
 * for networkFetchLiveData.
 */
package com.elterix.android.calendar

import androidx.lifecycle.j0_2
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Appointment
import resource.Resource2

suspend fun createPackageAppointment(
    networkFetchLiveData: j0_2<Resource2>,
    viewModel: AppointmentViewModel,
    linkAppointment: Appointment
) {
    try {
        val appointmentResult = viewModel.repository.createAppointment(linkAppointment, viewModel.flag,null, viewModel.payment)
        val appointmentServer = appointmentResult.appointment
        // If no appointment comes back, the !! throws and FAILED is sent instead of LOADED.
        networkFetchLiveData.i(Resource2(NetworkState.LOADED, appointmentServer!!, null, null))
    } catch (e: Throwable) {
        e.printStackTrace()
        networkFetchLiveData.i(Resource2(NetworkState.FAILED, null, e.message, e))
    }
}
