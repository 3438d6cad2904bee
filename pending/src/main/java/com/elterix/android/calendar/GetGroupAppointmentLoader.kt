/*
 * Fetches the group appointment for a given appointment through the view model's repository and
 * hands it, or the error, to liveData.
 */
package com.elterix.android.calendar

import androidx.lifecycle.x_2
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2

class GetGroupAppointmentLoader(
  private val liveData: x_2<Resource2<Appointment?>?>,
  private val viewModel: AppointmentViewModel,
  private val appointment: Appointment
) {
  suspend fun load() {
    try {
      // This local value shadows the constructor property, so from here on appointment means the
      // fetched result, not the input.
      val appointment = viewModel.bookerRepository.getGroupAppointment(appointment)

      if (appointment is BookerResult && !appointment.isSuccess) {
        throw(
          Throwable(
            VolleyErrorExtended(
              appointment.errorCode,
              appointment.errorMessage,
              appointment.argumentErrors
            )
          )
        )
      }

      liveData.i(
        Resource2.ResourceFactory.success(appointment)
      )
    } catch (e: Throwable) {
      e.printStackTrace()
      // Catching Throwable means that both the failure thrown for a BookerResult and any exception
      // from the repository call end up here.
      ErrorReporter2.postError(e, Resource2.ResourceFactory, e, 2, liveData)
    }
  }
}
