/*
 * Loads one waiver form by its external id as soon as the view model is created and exposes the
 * outcome through formsLiveData. LOADING is posted first. A coroutine on the IO dispatcher then
 * calls the repository. A BookerResult that reports failure is thrown as VolleyErrorExtended, so
 * it reaches the same catch as any other exception and becomes FAILED. Every other response,
 * including null, is posted as LOADED.
 */
package com.elterix.android.calendar.drawer.clientForms.viewForm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.NetworkResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CompletedFormsViewModel(
    externalFormId: String) : ViewModel(),KoinComponent {

    /**
     * Resolved from Koin at construction, so a BookerRepository binding must exist before this
     * view model is created.
     */
    private val repository: BookerRepository = get()

    val formsLiveData: LiveData<NetworkResult<Any>>

    init {
        val liveData = MutableLiveData<NetworkResult<Any>>()
        liveData.postValue(NetworkResult(NetworkState.LOADING,null,null,null))
          viewModelScope.launch(Dispatchers.IO) {
                     try {
                        val response: Any? = repository.getWaiver(externalFormId)

                          // Only a BookerResult with isSuccess false counts as an error; a null
                          // response or one of any other type falls through to LOADED.
                          if (response is BookerResult && !response.isSuccess) {
                            throw VolleyErrorExtended(
                                response.errorCode,
                                response.errorMessage,
                                response.argumentErrors
                            )
                        } else   liveData.postValue(NetworkResult(NetworkState.LOADED,response,null,null))


                    }catch(e: Throwable)
                      {
                          e.printStackTrace()
                          // The message and the throwable are both kept so observers can show text
                          // or inspect the error type.
                          liveData.postValue(NetworkResult(NetworkState.FAILED,null,e.message,e))
                      }
                }
        // Assigning after launch is fine because the coroutine posts to the local liveData, not to
        // this property.
        formsLiveData = liveData
    }
}
