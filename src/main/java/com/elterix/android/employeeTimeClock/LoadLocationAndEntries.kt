/*
 * Loads the view model's location, records whether one exists, then fetches the employee's time
 * clock entries and publishes them to the given LiveData. A location load error or a failed
 * BookerResult for the entries goes to the catch, and LiveData gets FAILED instead of LOADED.
 */
package com.elterix.android.employeeTimeClock

import androidx.lifecycle.MutableLiveData

import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.bookerobject.v5Api.Location.LocationGeneralInfo
import com.elterix.android.bookerobject.v5Api.Location.location

import network.NetworkResult

suspend fun loadLocationAndEntries(
    viewModel: TimeClockViewModel,
    liveData: MutableLiveData<NetworkResult<Any?>>
) {
    try {
        // The cast throws if the repository returns anything other than LocationGeneralInfo, and
        // that lands in the catch as FAILED.
        viewModel.location =
            (viewModel.repository.getV5Location(viewModel.locationId) as LocationGeneralInfo).location
        // This is set before the entries are fetched, so it stays updated even if the fetch then
        // fails.
        viewModel._hasLocation.value = viewModel.location != null
        viewModel.employee.employeeID
        val result = viewModel.repository.getTimeClockEntries(viewModel.employee.employeeID)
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
