/*
 * Deletes one customer note and then reloads that customer's notes, handing either the fresh list
 * or the error to liveData. load is a suspend function, so it must be run from a coroutine.
 */
package com.elterix.android.calendar

import androidx.lifecycle.x_2
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Note
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2

class DeleteNoteLoader(
  private val liveData: x_2<Resource2<List<Note>>?>,
  private val viewModel: AppointmentViewModel,
  private val customerId: Long,
  private val note: Note
) {
  suspend fun load() {
    try {
      // The delete result is not inspected. Only an exception thrown here skips the reload and
      // goes to the catch block.
      viewModel.bookerRepository.deleteNote(customerId, note)

      val notes = viewModel.bookerRepository.getCustomerNotes(customerId)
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
