/*
 * Fetches the schedule for a single date and posts the first day's LocationDaySchedule to liveData
 * as a Resource2 success, or posts the caught error instead.
 */
package com.elterix.android.calendar

import androidx.lifecycle.x_2
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.Responses.LocationScheduleResult
import com.elterix.android.bookerobject.LocationDaySchedule
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2
import org.joda.time.DateTime

internal class LoadLocationWeeklyDayScheduleLoader(
    private val liveData: x_2<Resource2<LocationDaySchedule>>,
    private val model: AppointmentViewModel,
    private val date: DateTime
) {

    suspend fun load() {
        try {
            // Passing date as both bounds limits the range to that one day.
            val result = model.bookerRepository.getLocationWeeklyDaySchedule(date, date)
            // The cast throws if the repository returns another type, and first() throws on an
            // empty schedules list. Both cases land in the catch and are reported as errors.
            val firstDay = (result as LocationScheduleResult).schedules.first()

            if ((firstDay is BookerResult) && !firstDay.isSuccess()) {
                throw Throwable(
                    VolleyErrorExtended(
                        firstDay.errorCode,
                        firstDay.errorMessage,
                        firstDay.argumentErrors
                    )
                )
            } else {
                liveData.i(Resource2.success(firstDay))
            }
        } catch (error: Throwable) {
            error.printStackTrace()
            ErrorReporter2.postError(error, Resource2, error, 2, liveData)
        }
    }
}
