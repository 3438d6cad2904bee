/*
 * Clocks the employee in, then refetches their time clock entries and publishes the outcome to the
 * given LiveData. Any error from either call ends in the catch and is published as FAILED.
 */
package com.elterix.android.employeeTimeClock

import androidx.lifecycle.MutableLiveData

import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended

import network.NetworkResult

suspend fun clockInAndReload(
    viewModel: TimeClockViewModel,
    liveData: MutableLiveData<NetworkResult<Any?>>
) {
    try {
        viewModel.repository.clockIn(viewModel.employee.employeeID)
        val result = viewModel.repository.getTimeClockEntries(viewModel.employee.employeeID)
        // Only a BookerResult is checked. A failed one is thrown so it becomes FAILED with its
        // error details. Any other result, null included, is published as LOADED.
        when (val result = result as Any?) {
            is BookerResult ->
                if (!result.isSuccess)
                    throw Throwable(
                        VolleyErrorExtended(
                            result.errorCode,
                            result.errorMessage,
                            result.argumentErrors
                        )
                    )

        }
        liveData.value = NetworkResult(NetworkState.LOADED, result)
    } catch (e: Throwable) {
        e.printStackTrace()
        liveData.value = NetworkResult(NetworkState.FAILED, message = e.message, exception = e)
    }
}
