/*
 * Creates a package appointment with the view model's room view and payment and no referral, then
 * reports it. A BookerResult with isSuccess false is thrown and posted as an error, while any
 * other value is wrapped with Resource2.success.
 */
package com.elterix.android.calendar

import androidx.lifecycle.x_2
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2

@Suppress("UNCHECKED_CAST") //To prevent 'Unchecked cast' warnings
internal suspend fun createPackageAppointmentLoad(
    liveData: x_2<Any>,
    model: AppointmentViewModel,
    linkAppointment: Appointment
) {
    try {
        val appointmentResult = model.bookerRepository.createAppointment(linkAppointment, model.updateRoomView, null, model.appointmentPayment)
        val newAppointment = appointmentResult.appointment

        val any = newAppointment as Any
        if (any is BookerResult) {
            if(!any.isSuccess)
                throw Throwable(VolleyErrorExtended(any.errorCode,any.errorMessage,any.argumentErrors))
            else
                liveData.i(Resource2.success(newAppointment))
        } else {
            liveData.i(Resource2.success(newAppointment))
        }


    } catch(e:Throwable){
        // Reached both for repository failures and for the thrown VolleyErrorExtended wrapper; the
        // trace is printed before the error post.
        e.printStackTrace()

        // posts an error resource to the live data
        LiveDataErrors.postError(e, Resource2.ResourceFactory, e, 2, liveData)
    }
}
