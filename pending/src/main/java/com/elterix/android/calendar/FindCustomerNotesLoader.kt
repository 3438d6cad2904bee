/*
 * Fetches the notes of one customer and passes them to liveData, wrapped by
 * ResourceFactory.success. Any failure goes to ErrorReporter2 instead.
 */
package com.elterix.android.calendar

import androidx.lifecycle.x_2
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Note
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2

class FindCustomerNotesLoader(
  private val liveData: x_2<Resource2<List<Note>>?>,
  private val viewModel: AppointmentViewModel,
  private val customerId: Long
) {
  suspend fun load() {
    try {
      val notes = viewModel.bookerRepository.getCustomerNotes(customerId)

      // Only a BookerResult can be flagged as failed here. Any other result type skips this check
      // and is passed on as a success.
      if (notes is BookerResult && !notes.isSuccess) {
        throw(
          Throwable(
            VolleyErrorExtended(
              notes.errorCode,
              notes.errorMessage,
              notes.argumentErrors
            )
          )
        )
      }

      liveData.i(
        Resource2.ResourceFactory.success(notes)
      )
    } catch (e: Throwable) {
      e.printStackTrace()
      ErrorReporter2.postError(e, Resource2.ResourceFactory, e, 2, liveData)
    }
  }
}
