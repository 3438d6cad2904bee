/*
 * Starts every request on the caller's scope before awaiting any of them, so the location
 * schedule, the employee schedule and seven days each of appointments, busy blocks and classes all
 * load in parallel. The results are then joined into one WeekViewData. Nothing is posted until
 * every request has finished, and the only shared state is the repository and the fetch methods of
 * the given CalendarViewModel.
 */
package com.elterix.android.calendar

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.ClassInstance
import com.elterix.android.bookerobject.EmployeeDaySchedule
import com.elterix.android.bookerobject.Event
import com.elterix.android.bookerobject.VolleyErrorExtended
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import network.NetworkResult
import org.joda.time.DateTime

// Loads the schedules, appointments, blocked times and classes of one resource for the seven days
// starting at weekStart and posts the combined result (or the failure) to weekliveData.
suspend fun loadWeekAppointments(
    weekliveData: MutableLiveData<NetworkResult<WeekViewData>>,
    scope: CoroutineScope,
    resourceTypeID: Int,
    resourceID: Long,
    weekStart: DateTime,
    appointmentViewModel: CalendarViewModel
) {

    // Any failure, whether from a request rethrown at await, a null busy-block response or a cast,
    // ends in the catch, so weekliveData always gets exactly one LOADED or FAILED post per call.
    try {

        // Started first and awaited only after the daily appointments, so it overlaps with the
        // per-day requests.
        val locationScheduleDeferred = scope.async { loadLocationWeekSchedules(appointmentViewModel.repository, weekStart) }
        var roomID: Long? = null
        var employeeID: Long? = null
        // Type 1 marks an employee and any other type a room, so exactly one of roomID and
        // employeeID ends up set.
        val roomScheduleDeferred = if (resourceTypeID == 1) {
            employeeID = resourceID
            scope.async { appointmentViewModel.fetchEmployeeScheduleForWeek(resourceID, weekStart) }
        } else {
            roomID = resourceID
            null
        }

        val appointmentsDeferred = ArrayList<Deferred<Any?>>()
        val blockedTimesDeferred = ArrayList<Deferred<Any?>>()
        val classesDeferred = ArrayList<Deferred<Any?>>()

        // 0..6 is inclusive, giving seven days; for example, with weekStart at Monday 00:00, i = 2
        // asks for Wednesday 00:00 up to Thursday 00:00.
        for (i in 0..6) {
            val start = weekStart.plusDays(i)
            val end = start.plusDays(1)
            // Only one of these two blocks adds per day, so appointmentsDeferred ends with seven
            // entries in day order.
            employeeID?.let {
                appointmentsDeferred.add(scope.async {
                    appointmentViewModel.fetchEmployeeAppointmentsForDay(it, start, end)
                })
            }
            roomID?.let {
                appointmentsDeferred.add(scope.async {
                    roomAppointmentsForDay(appointmentViewModel.repository, it, start, end)
                })
            }
            blockedTimesDeferred.add(scope.async {
                // The !! throws when the response is null, and that fails the whole week rather
                // than just one day.
                appointmentViewModel.repository.findBusyTimeBlocks(resourceTypeID, resourceID, start, end)!!.results
            })
            classesDeferred.add(scope.async {
                // Passes both ids, and the one not chosen above is null.
                appointmentViewModel.repository.findClassAppointments(employeeID, roomID, start, end).result
            })
        }

        // awaitAll keeps the order the requests were started in, so entry i belongs to weekStart
        // plus i days.
        val dailyAppointmentsResult = appointmentsDeferred.awaitAll()
        // Null for a room, since only an employee's schedule is requested.
        val roomScheduleResult = roomScheduleDeferred?.await()
        val locationScheduleResult = locationScheduleDeferred.await()
        val dailyClasses = classesDeferred.awaitAll()
        val dailyBlockedTimes = blockedTimesDeferred.awaitAll()

        // These casts are unchecked, so the element types of the lists are not verified here.
        val weekViewData: Any = WeekViewData(resourceTypeID, resourceID,
            dailyAppointmentsResult as MutableList<MutableList<Appointment>>, roomScheduleResult as ArrayList<EmployeeDaySchedule>?,
            locationScheduleResult, dailyClasses as MutableList<MutableList<ClassInstance>>, dailyBlockedTimes as MutableList<MutableList<Event>>)
        // A failed API result is turned into an error carrying the server's error details
        if (weekViewData is BookerResult && !weekViewData.isSuccess()) {
                throw Throwable(
                    VolleyErrorExtended(weekViewData.errorCode, weekViewData.errorMessage,
                        weekViewData.argumentErrors)
                )
            }
        weekliveData.postValue(
            NetworkResult(
                NetworkState.LOADED, weekViewData as WeekViewData, null, null
            )
        )

    } catch (t: Throwable) {
        t.printStackTrace()
        // The message and the throwable are both posted, so observers can show the text or inspect
        // the cause.
        weekliveData.postValue(
                    NetworkResult(
                        NetworkState.FAILED, null, t.message, t)
                )
    }
}
