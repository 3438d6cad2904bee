/*
 * Creates an appointment and, when a referral or campaign applies, writes that attribution back
 * with a second update call before reporting the result. The final appointment goes through the
 * same BookerResult success check as the other load functions. Analytics events are logged only
 * inside the attribution branch. Any exception, including one from the repository or analytics,
 * reaches the catch and becomes an error post.
 */
package com.elterix.android.calendar

import analytics.Analytics
import androidx.lifecycle.x_2
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.Attribution.TrackCampaign
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2

@Suppress("UNCHECKED_CAST") //To prevent 'Unchecked cast' warnings
internal suspend fun createAppointmentLoad(
    liveData: x_2<Any>,
    model: AppointmentViewModel,
    appointment: Appointment,
    roomView: Boolean,
    referringCustomer: Customer?,
    useBiDash: Boolean,
    editCampaign: TrackCampaign?,
    editTreatment: AppointmentTreatment
) {
    try {

        var appointmentResult = model.bookerRepository.createAppointment(appointment, roomView, referringCustomer, model.appointmentPayment)// create/update return the created/updated appointment
        var appointment2 = appointmentResult.appointment
        // The branch runs for a referral, or for a campaign only when useBiDash is true; with
        // useBiDash false and no referral, the created appointment is reported unchanged.
        if((useBiDash && editCampaign != null) || referringCustomer != null) {//if campaign or referral
            // When both a referral and a campaign are given, only referredByCustomerID is set.
            if(referringCustomer != null) {
                appointment2.referredByCustomerID = referringCustomer.id
            } else if(editCampaign != null)
                appointment2.campaignID = editCampaign.iD

            //update the appointment
            appointmentResult = model.bookerRepository.updateAppointment(appointment2, model.updateRoomView, null, model.appointmentPayment)
            // From here the appointment returned by the update replaces the created one as the
            // reported result.
            appointment2 = appointmentResult.appointment

            //if editCampaign is null we fall back to the view model's campaign
            val campaign_ = editCampaign ?: model.trackCampaign

            if(editTreatment.dynamicPrice?.trackDynamicPrice != null) {
                // Logs a campaign update when no campaign is known or the dynamic price points at
                // another campaign; for example, trackCampaignID 5 against campaign iD 7 logs the
                // event, while 7 against 7 logs nothing.
                if (campaign_ == null || editTreatment.dynamicPrice.trackDynamicPrice.trackCampaignID != campaign_.iD) {
                    // Creates the shared Analytics instance on first use so the non-null assertion
                    // below holds.
                    if (Analytics.instance == null) Analytics.instance = Analytics()
                    Analytics.instance!!.let {
                        val properties = it.baseProperties()
                        properties["Field"] = "Campaign"
                        it.logEvent("CALENDAR_APPOINTMENT_UPDATE", properties)
                    }
                }
            } else {
                //attribution event recording the source of an appointment without dynamic price
                if (Analytics.instance == null) Analytics.instance = Analytics()
                Analytics.instance!!.let {
                    val properties = it.baseProperties()
                    // Uses the source name, or "NONE" when trackSource is null; a null name
                    // throws, which the catch turns into an error post.
                    val aSource = model.trackSource?.let { source -> source.name!! } ?: "NONE"
                    properties["Source"] = aSource
                    it.logEvent("APPOINTMENT_SOURCE_SELECTED", properties)
                }
            }
        }


        val any = appointment2 as Any
        if (any is BookerResult) {
            if(!any.isSuccess)
                throw Throwable(VolleyErrorExtended(any.errorCode,any.errorMessage,any.argumentErrors))
            else
                liveData.i(Resource2.success(appointment2))
        } else {
            liveData.i(Resource2.success(appointment2))
        }


    } catch(e:Throwable){
        e.printStackTrace()
        // posts an error resource to the live data
        LiveDataErrors.postError(e, Resource2.ResourceFactory, e, 2, liveData)

    }
}
