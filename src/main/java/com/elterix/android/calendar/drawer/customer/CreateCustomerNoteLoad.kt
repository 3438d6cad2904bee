/*
 * Saves a new customer note through the repository and reports the outcome on a LiveData of
 * NetworkResult. The view-model extension marks the LiveData LOADING and then starts a coroutine
 * on the IO dispatcher that runs the suspend loader. The loader posts LOADED with the saved note,
 * or FAILED with the caught error.
 */
package com.elterix.android.calendar.drawer.customer

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.NetworkResult
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended

suspend fun createCustomerNoteLoad(
  networkStateLiveData: MutableLiveData<NetworkResult<*>>,
  viewModel: CustomerViewModel,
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
      // Wrapping the server's error code, message and argument errors in a Throwable sends them
      // through the catch below, so they reach observers in the same FAILED form as a thrown
      // network error.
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
 * Saves a new note of the customer; messages gets LOADING, then the result.
 */
fun CustomerViewModel.createCustomerNote(customerID: Long, noteType: Int, noteText: String) {
  // value is set directly, so this extension must be called on the main thread; the loader later
  // uses postValue because it runs on an IO thread.
  messages.value = NetworkResult(NetworkState.LOADING, null, null, null)
  CoroutineScope(Dispatchers.IO).launch {
    createCustomerNoteLoad(messages, this@createCustomerNote, customerID, noteType, noteText)
  }
}
