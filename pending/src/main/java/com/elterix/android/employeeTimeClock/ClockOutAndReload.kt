package com.elterix.android.employeeTimeClock

import androidx.lifecycle.MutableLiveData

import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended

import loading.LoadResult

suspend fun clockOutAndReload(
    viewModel: TimeClockViewModel,
    liveData: MutableLiveData<LoadResult>
) {
    try {
        viewModel.repository.clockOut(viewModel.employee.employeeID)
        // Refetched after clocking out so the published entries include the change; if clockOut
        // throws, this fetch never runs.
        val result = viewModel.repository.getTimeClockEntries(viewModel.employee.employeeID)
        // Only an unsuccessful BookerResult becomes an error; other result types are published as
        // LOADED.
        when (result) {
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
        liveData.value = LoadResult(NetworkState.LOADED, result)
    } catch (e: Throwable) {
        e.printStackTrace()
        // Throwable(cause) takes cause.toString() as its message.
        liveData.value = LoadResult(NetworkState.FAILED, errorMessage = e.message, error = e)
    }
}
