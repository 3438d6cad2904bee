package com.elterix.android.calendar.drawer.customer

import androidx.lifecycle.k0_2
import network.NetworkResult
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended

/**
 * Ends with exactly one LOADED or FAILED post; nothing here posts LOADING, so the caller sets that
 * before launching.
 */
suspend fun createCustomerNoteLoad(
  networkStateLiveData: k0_2<NetworkResult<*>>,
  viewModel: CustomerNoteEditedViewModel,
  customerID: Long,
  noteType: Int,
  noteText: String
) {
  try {
    val savedNote = viewModel.repository.createCustomerNote(
      customerID,
      noteType,
      noteText
    )
    // An unsuccessful BookerResult is reported as a failure
    if (savedNote is BookerResult && !savedNote.isSuccess) {
      // Wrapping keeps the error code, message and argument errors reachable as the cause of the
      // FAILED result.
      throw Throwable(
        VolleyErrorExtended(
          savedNote.errorCode,
          savedNote.errorMessage,
          savedNote.argumentErrors
        )
      )
    }
    networkStateLiveData.i(
      NetworkResult(
        NetworkState.LOADED,
        savedNote,
        null,
        null
      )
    )


  } catch (error: Throwable) {
    error.printStackTrace()
    networkStateLiveData.i(
      NetworkResult(
        NetworkState.FAILED,
        null,
        error.message,
        error
      )
    )
  }
}
