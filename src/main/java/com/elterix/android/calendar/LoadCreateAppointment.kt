/*
 * Creates an appointment through the repository. When a referring customer is given, or a campaign
 * is edited with useBiDash on, it writes that referral or campaign onto the created appointment
 * and saves it with a second update call, then sends one analytics event. It posts the final
 * appointment as LOADED, or any thrown error as FAILED, to the LiveData.
 */
package com.elterix.android.calendar

import androidx.lifecycle.MutableLiveData
import analytics.Analytics
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.Attribution.TrackCampaign
import com.elterix.android.bookerobject.Customer
import network.NetworkResult

internal suspend fun loadCreateAppointment(liveData: MutableLiveData<NetworkResult<Any?>>, viewModel: AppointmentViewModel, appointment: Appointment, roomView: Boolean, referringCustomer: Customer?, useBiDash: Boolean, editCampaign: TrackCampaign?, editTreatment: AppointmentTreatment) {

    try {
        val result = viewModel.repository.createAppointment(appointment, roomView, referringCustomer, viewModel.payment)
        var createdAppt: Appointment? = result!!.appointment
        // Attach the referring customer or campaign, save it and track the change
        if ((useBiDash && editCampaign != null) || referringCustomer != null) {
            createdAppt!!.let { appointment ->
                if (referringCustomer != null) {
                    appointment.setReferredByCustomerID(referringCustomer.id)
                } else {
                    editCampaign?.let {
                        appointment.campaignID = it.getiD()
                    }
                }
                // The update passes viewModel.roomView rather than the roomView argument, and the
                // appointment it returns replaces the created one that is posted.
                createdAppt = viewModel.repository.updateAppointment(appointment, viewModel.roomView, null, viewModel.payment)!!.appointment
                createdAppt.let {
                    val selectedCampaign = editCampaign ?: viewModel.trackCampaign
                    // With no tracked dynamic price, a source event is sent naming trackSource or
                    // NONE. Otherwise a campaign-update event fires only when no campaign is
                    // chosen or the chosen one differs from the one the price tracked.
                    if (editTreatment.dynamicPrice?.trackDynamicPrice == null) {
                        Analytics.instance!!.track("APPOINTMENT_SOURCE_SELECTED",
                            Analytics.instance!!.eventParams().apply {
                                put("Source", viewModel.trackSource?.let { it.name!! } ?: "NONE")
                            })
                    } else {

                        if (selectedCampaign == null || (editTreatment.dynamicPrice?.trackDynamicPrice?.trackCampaignID != selectedCampaign.getiD())) {
                            Analytics.instance!!.track("CALENDAR_APPOINTMENT_UPDATE",
                                Analytics.instance!!.eventParams().apply {
                                    put("Field", "Campaign")
                                })
                        }
                    }
                }
            }
        }
        liveData.postValue(
            NetworkResult(
                NetworkState.LOADED,
                createdAppt!!,
                null,
                null
            )
        )
    } catch (e: Throwable) {
        e.printStackTrace()
        liveData.postValue(
            NetworkResult(
                NetworkState.FAILED,
                null,
                e.message,
                e
            )
        )
    }
}
