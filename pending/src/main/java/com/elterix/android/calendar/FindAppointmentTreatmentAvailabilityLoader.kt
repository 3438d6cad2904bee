/*
 * Asks the repository for the availability of one appointment treatment, using the service,
 * employee and duration held by the view model. A failed BookerResult is turned into a thrown
 * error, so both kinds of failure end in the same catch block and are reported through
 * ErrorReporter2 with liveData.
 */
package com.elterix.android.calendar

import androidx.lifecycle.x_2
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2

class FindAppointmentTreatmentAvailabilityLoader(
  private val liveData: x_2<Resource2<*>?>,
  private val viewModel: AppointmentViewModel,
  private val treatment: AppointmentTreatment
) {
  suspend fun load() {
    try {
      // The three view model values are read when load runs, not when the loader is built.
      val availability = viewModel.bookerRepository.findAppointmentTreatmentAvailability(
        treatment,
        viewModel.selectedServiceId,
        viewModel.selectedEmployeeId,
        viewModel.durationMinutes
      )

      if (availability is BookerResult && !availability.isSuccess) {
        throw(
          Throwable(
            VolleyErrorExtended(
              availability.errorCode,
              availability.errorMessage,
              availability.argumentErrors
            )
          )
        )
      }

      liveData.i(
        Resource2.ResourceFactory.success(availability)
      )
    } catch (e: Throwable) {
      e.printStackTrace()
      ErrorReporter2.postError(e, Resource2.ResourceFactory, e, 2, liveData)
    }
  }
}
