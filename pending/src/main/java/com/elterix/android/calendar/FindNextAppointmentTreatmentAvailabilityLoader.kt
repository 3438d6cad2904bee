/*
 * Requests the next availability for one appointment treatment from the repository and hands the
 * outcome to liveData. It uses the same success and error handling as the other loaders in this
 * package.
 */
package com.elterix.android.calendar

import androidx.lifecycle.x_2
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2

class FindNextAppointmentTreatmentAvailabilityLoader(
  private val liveData: x_2<Resource2<*>?>,
  private val viewModel: AppointmentViewModel,
  private val treatment: AppointmentTreatment
) {
  suspend fun load() {
    try {
      // Unlike the plain availability loader, this call passes no service, employee or duration
      // from the view model, only the treatment and the fixed argument 4.
      val availability = viewModel.bookerRepository.findNextAppointmentTreatmentAvailability(
        treatment,
        4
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
