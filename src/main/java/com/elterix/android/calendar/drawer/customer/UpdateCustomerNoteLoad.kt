/*
 * Sends an edited customer note to the repository and reports the outcome on a LiveData of
 * NetworkResult, in the same way as note creation. The extension sets LOADING on the view model's
 * customers LiveData and launches the suspend loader on the IO dispatcher. The loader posts LOADED
 * with the saved note, or FAILED with the caught error.
 */
package com.elterix.android.calendar.drawer.customer

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.NetworkResult
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Note
import com.elterix.android.bookerobject.VolleyErrorExtended

suspend fun updateCustomerNoteLoad(
  networkStateLiveData: MutableLiveData<NetworkResult<*>>,
  viewModel: CustomerViewModel,
  customerID: Long,
  noteType: Int,
  noteObject: Note
) {
  try {
    val savedNote = viewModel.repository.updateCustomerNote(
      customerID,
      noteType,
      noteObject
    )
    // An unsuccessful BookerResult is reported as a failure
    if (savedNote is BookerResult && !savedNote.isSuccess) {
      // This throw and any repository exception both land in the catch below, which posts FAILED
      // carrying error.message and the error itself.
      throw Throwable(
        VolleyErrorExtended(
          savedNote.errorCode,
          savedNote.errorMessage,
          savedNote.argumentErrors
        )
      )
    }
    networkStateLiveData.postValue(
      NetworkResult(
        NetworkState.LOADED,
        savedNote,
        null,
        null
      )
    )


  } catch (error: Throwable) {
    error.printStackTrace()
    networkStateLiveData.postValue(
      NetworkResult(
        NetworkState.FAILED,
        null,
        error.message,
        error
      )
    )
  }
}

/**
 * Saves an edited note of the customer; customers gets LOADING, then the result.
 */
fun CustomerViewModel.updateCustomerNote(customerID: Long, noteType: Int, noteObject: Note) {
  // value is set directly, so this must run on the main thread; the loader reports later through
  // postValue from the IO thread.
  customers.value = NetworkResult(NetworkState.LOADING, null, null, null)
  CoroutineScope(Dispatchers.IO).launch {
    updateCustomerNoteLoad(customers, this@updateCustomerNote, customerID, noteType, noteObject)
  }
}
