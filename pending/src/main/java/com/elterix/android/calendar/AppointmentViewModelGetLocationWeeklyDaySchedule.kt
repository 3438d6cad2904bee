/*
 * Loads a location's weekly day schedule through the view model's repository and reports it as a
 * Resource, LOADED with the first schedule or FAILED with the error. An unsuccessful BookerResult
 * is checked twice, once on the whole result and once on the schedule taken from it.
 */
package com.elterix.android.calendar

import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import androidx.lifecycle.j0_2
import resource.Resource
import org.joda.time.DateTime

public suspend fun AppointmentViewModel.getLocationWeeklyDayScheduleLoad(liveData: j0_2<Resource<out Any?>>, date: DateTime) {
    try {
        val result = repository.getLocationWeeklyDaySchedule(date, date)
        if (result is BookerResult && !result.isSuccess) {
            throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))
        }
        // first() throws NoSuchElementException when no schedule came back, so an empty list is
        // reported as FAILED by the catch.
        val response = result.schedules.first()

        if (response is BookerResult && !response.isSuccess) {
            throw Throwable(VolleyErrorExtended(response.errorCode, response.errorMessage, response.argumentErrors))
        }

        liveData.i(Resource(NetworkState.LOADED, response, null, null))
    } catch (e: Throwable) {
        e.printStackTrace()
        liveData.i(Resource(NetworkState.FAILED, null, e.message, e))
    }
}
