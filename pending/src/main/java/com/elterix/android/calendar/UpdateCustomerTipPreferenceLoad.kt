/*
 * Sends the customer's tip, read from the view model's deposit amount, to bookerRepository and
 * hands the outcome to liveData.i, wrapped as Resource2.success or, on any throwable,
 * Resource2.error.
 */
package com.elterix.android.calendar

import androidx.lifecycle.x_2
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2

suspend fun updateCustomerTipPreferenceLoad(
    liveData: x_2<Resource2<BookerResult>>,
    model: AppointmentViewModel,
    customer: Customer
) {
    try {
        val tip = model.depositAmountLiveData.d()
        val result = model.bookerRepository.updateCustomerTip(customer = customer, tip = tip)
        // A BookerResult whose isSuccess is false is thrown as a Throwable wrapping a
        // VolleyErrorExtended, so it takes the same error path as a failed call.
        if (result is BookerResult && !result.isSuccess) {
            throw Throwable(
                VolleyErrorExtended(
                    code = result.errorCode,
                    message = result.errorMessage,
                    argumentErrors = result.argumentErrors
                )
            )
        }
        liveData.i(Resource2.success(result))
    } catch (e: Throwable) {
        e.printStackTrace()
        liveData.i(Resource2.error(e))
    }
}
