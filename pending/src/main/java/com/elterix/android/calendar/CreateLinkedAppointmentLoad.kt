/*
 * Creates a linked appointment with the view model's room view and payment and no referral, then,
 * if a campaign is given, attributes it to the new appointment by id. The result is checked like
 * the other loads: a failed BookerResult is thrown and posted as an error, and anything else is
 * wrapped as a success.
 */
package com.elterix.android.calendar

import androidx.lifecycle.x_2
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.Attribution.TrackCampaign
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2

@Suppress("UNCHECKED_CAST") //To prevent 'Unchecked cast' warnings
internal suspend fun createLinkedAppointmentLoad(
    liveData: x_2<Any>,
    model: AppointmentViewModel,
    linkAppointment: Appointment,
    editCampaign: TrackCampaign?//campaign attributed to the linked appointment
) {
    try {
        val appointmentResult = model.bookerRepository.createAppointment(linkAppointment, model.updateRoomView, null, model.appointmentPayment)
        val newAppointment = appointmentResult.appointment
        if(editCampaign != null)
            // Attribution is a separate call after creation because it needs the new appointment's
            // id; its return value is not used, and a throw here skips the success post.
            model.bookerRepository.setAppointmentAttribution(newAppointment.id, editCampaign.iD)
        val any = newAppointment as Any
        if (any is BookerResult) {
            if(!any.isSuccess) {
                    throw Throwable(VolleyErrorExtended(any.errorCode, any.errorMessage, any.argumentErrors))
            }
            else{
                    liveData.i(Resource2.success(newAppointment))
            }
        } else {
                liveData.i(Resource2.success(  newAppointment))
        }


    } catch(e:Throwable){
        e.printStackTrace()
            // posts an error resource to the live data
            LiveDataErrors.postError(e, Resource2.ResourceFactory, e, 2, liveData)

    }
}
