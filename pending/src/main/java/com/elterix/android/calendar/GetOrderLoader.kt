/*
 * Fetches one order by orderId via model's repository and posts either a Resource2 success or the
 * caught error to liveData.
 */
package com.elterix.android.calendar

import androidx.lifecycle.x_2
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2

internal class GetOrderLoader(
    private val liveData: x_2<Resource2<Any?>>,
    private val model: AppointmentViewModel,
    private val orderId: Long
) {
    suspend fun load() {
        try {
            val result =  model.bookerRepository.getOrder(orderId)
            // Only an unsuccessful BookerResult counts as a failure, so null or any other value is
            // posted as a success. Throwing it sends it down the same catch path as errors from
            // getOrder.
            if ((result is BookerResult) && !result.isSuccess()) {
                throw Throwable(
                    VolleyErrorExtended(
                        result.errorCode,
                        result.errorMessage,
                        result.argumentErrors
                    )
                )
            } else {
                liveData.i(Resource2.success(result))
            }
        } catch (error: Throwable) {
            error.printStackTrace()
            ErrorReporter2.postError(error, Resource2, error, 2, liveData)
        }
    }
}
