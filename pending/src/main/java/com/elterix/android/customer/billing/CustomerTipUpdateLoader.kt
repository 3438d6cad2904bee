/*
 * Sends the view model's current tip amount for a customer through the booker repository and posts
 * the outcome to the LiveData as a loaded or failed Resource2.
 */
package com.elterix.android.customer.billing

import androidx.lifecycle.MediatorLiveData
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2

internal suspend fun loadCustomerTipUpdate(
    liveData: MediatorLiveData<Resource2<Customer>>,
    viewModel: CustomerPaymentViewModel,
    customer: Customer,
) = try {
    val repository: BookerRepository = viewModel.bookerRepository
    val updatedCustomer = repository.updateCustomerTip(customer, viewModel.tipAmount.value)
    // A result reporting failure is rethrown, wrapping its code, message and argument errors, so
    // it ends in the same catch as any other exception.
    if (updatedCustomer is BookerResult && !updatedCustomer.isSuccess) throw Throwable(
        VolleyErrorExtended(updatedCustomer.errorCode, updatedCustomer.errorMessage, updatedCustomer.argumentErrors)
    )
    liveData.value = Resource2(NetworkState.LOADED, updatedCustomer)
} catch (t: Throwable) {
    t.printStackTrace()
    // For that rethrown error, t.message is the wrapped cause's toString() text.
    liveData.value = Resource2(NetworkState.FAILED, message = t.message, error = t)
}
