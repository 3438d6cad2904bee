/*
 * Cancels an appointment through the view model's repository and turns the outcome into a
 * Resource2 for liveData. A BookerResult whose isSuccess is false becomes an error, any other
 * result a success, and every thrown failure ends in LiveDataErrors.postError.
 */
package com.elterix.android.calendar

import androidx.lifecycle.x_2
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.CancellationPolicy
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2

@Suppress("UNCHECKED_CAST") //To prevent 'Unchecked cast' warnings
internal suspend fun cancelAppointmentLoad(liveData: x_2<Any>, model: AppointmentViewModel, Id: Long, reason: CancellationPolicy.Item, waiveFee: Boolean) {
    try {
        val any =
            model.bookerRepository.cancelAppointment(Id, reason, waiveFee)

        // Only BookerResult values are checked for success, so a result of any other type is
        // treated as success.
        if (any is BookerResult && !any.isSuccess)
            throw Throwable(VolleyErrorExtended(any.errorCode, any.errorMessage, any.argumentErrors))
        else
            liveData.i(Resource2.success(any))
    } catch (e: Throwable) {
        e.printStackTrace()
        // posts an error resource to the live data
        LiveDataErrors.postError(e, Resource2.ResourceFactory, e, 2, liveData)
    }
}
