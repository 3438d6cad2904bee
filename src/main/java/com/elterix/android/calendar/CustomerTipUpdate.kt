/*
 * Sends a customer's preferred tip to the repository and reports the outcome, success or failure,
 * through the given LiveData.
 */
package com.elterix.android.calendar

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult

suspend fun loadCustomerTipUpdate(backingLiveData: MutableLiveData<NetworkResult<Any?>>, appointmentViewModel: AppointmentViewModel, customer: Customer) {
    try {
        val repository: BookerRepository = appointmentViewModel.repository
        // A null preferred tip amount is passed on as null rather than zero.
        val res = repository.updateCustomerTip(customer, customer.preferredTipAmount?.toDouble())

        // Only an unsuccessful BookerResult counts as a failure here; wrapping it in a Throwable
        // sends it to the catch block below.
        if (res is BookerResult && !res.isSuccess) {
            throw Throwable(VolleyErrorExtended(res.errorCode,res.errorMessage,res.argumentErrors ))
        }
        backingLiveData.postValue(NetworkResult(NetworkState.LOADED, res, null, null))
    } catch (e: Throwable) {
        e.printStackTrace()
        // For the wrapped error, e.message is the cause's toString(), because the Throwable(cause)
        // constructor derives its message that way.
        backingLiveData.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
    }
}
