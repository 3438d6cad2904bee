/*
 * Feeds the calendar fragment's views from one of three payload kinds, chosen by the mode fixed at
 * construction. Mode 1 toggles the details drawer, mode 0 fills the pending week view from week
 * data, and any other mode fills the day view from day data. Only LOADED results change the views;
 * other states leave them as they are. The day path sets visible hours and then pushes columns,
 * appointments, class shapes, employee schedules and busy blocks, hiding or unhiding columns while
 * holding the day view's lock. Both data paths end with runPendingActions and then hideLoading, so
 * those run only once the views are filled.
 */
package com.elterix.android.calendar

import com.elterix.android.bookerobject.Event
import androidx.lifecycle.Observer
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.EmployeeDaySchedule
import com.elterix.android.bookerobject.GeneralSettings
import com.elterix.android.bookerobject.LocationDaySchedule
import com.elterix.android.bookerobject.LocationTime
import com.elterix.android.bookerobject.Lunch
import com.elterix.android.bookerobject.Resource
import com.elterix.android.bookerobject.Treatment
import network.NetworkResult
import com.elterix.android.bookerobject.BusyTimeBlock
import org.joda.time.DateTime
import org.joda.time.base.AbstractDateTime

/**
 * Observes Any? because one class serves three payload types. The casts in onChanged depend on the
 * mode matching what is emitted, and a payload of another class fails at the cast with
 * ClassCastException.
 */
class CalendarDataObserver: Observer<Any?> {

    /**
     * Fragment whose views, view state and loading indicator this observer changes directly.
     */
    private val calendar: CalendarFragment
    private var mode = 0 /* 0 - NetworkResult<WeekViewData>
                          * 1 - common.Event<Boolean>
                          * any other value - NetworkResult<DayViewData>
                          */

    constructor(cal: CalendarFragment, md: Int) : super() {
        // Set only here, so one instance handles the same payload kind for its whole life.
        calendar = cal
        mode = md
    }

    /**
     * The order of the when branches matters: mode 1 is tested before "mode != 0", otherwise
     * drawer events would fall into the day-data cast.
     */
    override fun onChanged(data: Any?) {
        when {
            mode == 1 -> {
                val event: common.Event<Boolean> = data as common.Event<Boolean>

                // Every emission applies the content to the drawer, so delivering the same event
                // again sets the same visibility again.
                event.content.let { calendar.setDetailsDrawerVisible(it) }
            }

            mode != 0 -> {
                val result = data as NetworkResult<DayViewData>

                // Non-LOADED results, or a fragment without a day view yet, do nothing here, and
                // hideLoading is not called for them.
                if(result.status == NetworkState.LOADED && calendar.dayView != null) {
                    val dayViewData = result.data as DayViewData
                    // LOADED day data must carry a non-empty location schedule list: the !! here
                    // and the [0] index below throw on null or empty.
                    val locationSchedule = dayViewData.locationSchedule!!
                    // Overage only widens the visible end, and only when location settings exist
                    // and allow it; otherwise 0. For example, an end of 17:00 (minute 1020) with
                    // overage 30 shows rows to 1050.
                    val overage = GeneralSettings.getLocationGeneralSettings()?.takeIf { it.allowOverage() }?.overageDuration ?: 0

                    val dayView: DayView = calendar.dayView!!


                    var locationDaySchedule: LocationDaySchedule? = locationSchedule[0]
                    val allow = calendar.needsRefresh

                    if(locationDaySchedule != null) {
                        // -1 is the key for the single day-view schedule, unlike the week path,
                        // which stores one schedule per column index 0, 1, 2 and so on.
                        val col = -1
                        // store schedule for column
                        dayView.locationSchedulesByResource.put(col, locationDaySchedule)

                        val startTime = locationDaySchedule.startDateTime
                        val endTime = locationDaySchedule.endDateTime
                        val current = LocationTime.getCurrentLocationTime()

                        // A schedule without a start or end leaves the visible hours and the
                        // current-time flag at their previous values.
                        if(startTime != null && endTime != null) {

                            // The current-time line shows only when now lies strictly inside the
                            // open hours: with 09:00 to 17:00 (540 to 1020) and now 12:30 (750) it
                            // shows, but at exactly 09:00 it does not. The overage is not counted
                            // here.
                            dayView.showCurrentTime = (
                                startTime.getMinuteOfDay() < current.getMinuteOfDay() && (endTime.getMinuteOfDay()) > current.getMinuteOfDay())
                            dayView.setVisibleHours(startTime.getMinuteOfDay(), endTime.getMinuteOfDay() + overage, allow)
                        }

                    }


                    dayView.invalidate()
                    // employees with a day off that still have appointments; their columns stay visible
                    var employeesOff: MutableMap<Resource, List<EmployeeDaySchedule>>? = null
                    // employeesOff stays null without employee schedules; it collects day-off
                    // employees who still have appointments, and the hide check further down uses
                    // it to keep their columns visible.
                    if(dayViewData.employeeSchedules != null) {
                        employeesOff = mutableMapOf()
                        val employeeSchedules: Map<Resource, List<EmployeeDaySchedule>> = dayViewData.employeeSchedules;

                        val entryIterator: Iterator<Map.Entry<Resource, List<EmployeeDaySchedule>>> = employeeSchedules.entries.iterator()
                        while (entryIterator.hasNext()) {
                            val entry = entryIterator.next()
                            // Empty schedule lists are skipped, and only the first schedule of
                            // each list decides the day type.
                            if(entry==null || entry.value.isEmpty()) {
                                continue;
                            }

                            if(entry.value != null) {
                                if(entry.value.size > 0) {
                                    val firstSchedule : EmployeeDaySchedule = entry.value.get(0)
                                    if(firstSchedule.dayScheduleTypeID == EmployeeDaySchedule.DAY_OFF) {
                                        // record the day off only if the employee has appointments that day
                                        val appointments : MutableList<Appointment>? = dayViewData.appointments.get(entry.key.getID()!!)
                                        if(appointments != null && !appointments.isEmpty()) {
                                            employeesOff[entry.key] = entry.value
                                        }
                                    }

                                }
                            }

                        }
                    }
                    var employees = dayViewData.employees


                    // With rooms enabled, the columns are employees sorted by name. The view state
                    // gets a separate list, the result of filterEmployeesWithTreatments sorted
                    // again, rather than the column list itself.
                    if(calendar.calendarViewModel.getRoomsEnabled()) {

                        // Sort
                        employees = Employee.sortEmployeesByName(employees)

                        // viewState must be set whenever rooms are enabled; the !! throws
                        // otherwise.
                        calendar.viewState!!.let { calendarViewState ->
                            val isWeekView = calendarViewState.isWeekView
                            if (employees != null) {
                                calendarViewState.employees = (Employee.sortEmployeesByName(CalendarViewState.filterEmployeesWithTreatments(employees, Treatment.getTreatments())))
                                // EMPLOYEEWEEK when the state is in week view, otherwise EMPLOYEE.
                                calendarViewState.viewType = if (isWeekView) DayView.DayViewType.EMPLOYEEWEEK else DayView.DayViewType.EMPLOYEE
                                calendarViewState.selectionCleared = false
                            }
                        }

                        calendar.dayView!!.setColumnResources(employees)

                        employees?.let { employees ->
                            for (employee: Employee in employees) {
                                // Freelancers get a null schedule; the employee-schedule pass
                                // below also gives them null through its else branch.
                                if (employee.isFreelancer()) {
                                    calendar.dayView!!.setEmployeeSchedule(null, employee.getID().toInt())
                                }
                            }
                        }

                        calendar.dayView!!.updateResources()
                        // Resets cellWidth to calendarMinWidth before updateColumnWidths, the same
                        // pair that closes the day path once every column change is done.
                        calendar.dayView!!.cellWidth = calendar.dayView!!.calendarMinWidth
                        calendar.dayView!!.updateColumnWidths()
                    }

                    // resource type 1 = employee
                    if (dayViewData.resourceTypeID == 1 || calendar.calendarViewModel.getRoomsEnabled()) {
                        // Resets one of the two view IDs to -1 before the per-resource loops below
                        // set IDs for each resource.
                        calendar.dayView!!.setViewRoomID(-1L)
                    } else {
                        calendar.dayView!!.setViewEmployeeID(-1L)
                    }

                   // In rooms mode the employee list must be non-null, since employees!! throws.
                   // Appointments go to each employee's column under the employee ID narrowed to
                   // Int, and employees with no map entry get no setAppointments call.
                   if(calendar.calendarViewModel.getRoomsEnabled()){
                        var appointments: MutableList<Appointment>?
                        employees!!.forEach { employee ->
                            appointments = dayViewData.appointments.get(employee.getID()!!)
                            if (appointments != null) {
                                calendar.dayView!!.setAppointments(employee.getID()!!.toInt(), appointments ?: emptyList<Appointment>())
                            }
                        }
                        // Writes the same view-state fields as the block above, so the state ends
                        // with the filtered, sorted employees and the current view type.
                        calendar.viewState!!.let {calendarViewState ->
                            val isWeekView = calendarViewState.isWeekView
                            calendarViewState.employees = (Employee.sortEmployeesByName(CalendarViewState.filterEmployeesWithTreatments(employees!!, Treatment.getTreatments())))
                            calendarViewState.viewType = if (isWeekView) DayView.DayViewType.EMPLOYEEWEEK else DayView.DayViewType.EMPLOYEE
                            calendarViewState.selectionCleared = false
                        }
                    }
                    else {
                        // For each resource, the matching view ID (employee for type 1, room
                        // otherwise) is set before its appointments are attached, and column keys
                        // are the Long ID narrowed with toInt.
                        dayViewData.resources.forEach { resource ->
                            val id = resource.id
                            if (dayViewData.resourceTypeID == 1) {
                                calendar.dayView!!.setViewEmployeeID(id)
                            } else {
                                calendar.dayView!!.setViewRoomID(id)
                            }
                            if(dayViewData.appointments.get(id) != null) {
                                calendar.dayView!!.setAppointments(id.toInt(), dayViewData.appointments.get(id) as MutableList<out Event>)
                            }

                        }
                    }

                    for (lsch in locationSchedule) {
                        // Matches schedules by calendar day. Joda DateTime equality also compares
                        // chronology and zone, so a schedule in another zone does not match even
                        // on the same day.
                        if (lsch.getScheduleDate().withTimeAtStartOfDay() == dayViewData.date.withTimeAtStartOfDay()) {
                            if (lsch.getStartDateTime() == null) {
                                // Formatted with the pattern E, MMM d, yyyy in the default locale,
                                // and the warning is forced to show even where it would not
                                // otherwise appear.
                                val datestring = dayViewData.date.toString("E, MMM d, yyyy")
                                val warning = "Location is closed on " + datestring
                                calendar.dayView!!.setEmptyColumnWarningString(warning)
                                calendar.dayView!!.setForceShowEmptyColumnWarningString(true)
                            }
                        }
                    }

                    // add class instances
                    if (dayViewData.classes != null) {
                        for (resource in dayViewData.classes!!.keys) {
                            // Both IDs are set before the shapes are added. Type 1 without rooms
                            // sets employee=id and room=-1, type 1 with rooms sets both to id, and
                            // any other type sets employee=-1 and room=id.
                            calendar.dayView!!.setViewEmployeeID(if(dayViewData.resourceTypeID == 1) resource.id else -1)
                            calendar.dayView!!.setViewRoomID(if((dayViewData.resourceTypeID == 1) && !calendar.calendarViewModel.getRoomsEnabled()) -1 else resource.id)

                            // Class keys must have an ID, or the !! throws here.
                            val resourceId = resource.id!!.toInt()

                            calendar.addClassShapes(resource.id!!.toInt(), dayViewData.classes!![resource]!!)

                            // show a hidden column again if it has appointments or classes
                            if (calendar.dayView!!.isResourceHidden(resourceId)) {
                                // Looks up the same Int key that setAppointments and
                                // addClassShapes use. The hidden column returns if either list has
                                // entries.
                                if ((calendar.dayView!!.appointmentsByResource?.get(resourceId) as List<*>?)?.isNotEmpty() == true
                                        || (calendar.dayView!!.classesByResource?.get(resourceId) as List<*>?)?.isNotEmpty() == true) {
                                    // Holds the day view's monitor so the hidden-list edit and
                                    // updateResources run together with respect to other code that
                                    // locks the same view.
                                    synchronized(calendar.dayView!!) {
                                        if (calendar.dayView!!.hiddenResources != null) {
                                            // Removes only the first hidden resource with this ID.
                                            // Breaking right after removeAt keeps the loop from
                                            // using shifted indexes.
                                            for (i in 0 until calendar.dayView!!.hiddenResources.size) {
                                                val hiddenResource = calendar.dayView!!.hiddenResources[i]
                                                if (hiddenResource != null && (hiddenResource as Resource).id == resourceId.toLong()) {
                                                    calendar.dayView!!.hiddenResources.removeAt(i)
                                                    break
                                                }
                                            }
                                            calendar.dayView!!.updateResources()
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // add employee schedules
                    if(dayViewData.resourceTypeID == 1) {
                        if (dayViewData.employeeSchedules != null) {
                            for (resource in dayViewData.employeeSchedules.keys) {
                                // A resource with no known employee falls to the else branch and
                                // gets a null schedule.
                                val employee: Employee? = Employee.getEmployeeById(resource.id!!)

                                val schedules = dayViewData.employeeSchedules.get(resource)

                                if(schedules != null && schedules.isNotEmpty() && employee != null && !employee.isFreelancer) {
                                    val schedule = schedules.first()


                                    // Hides when the first schedule is not SCHEDULED or has no
                                    // type, showing employees off is turned off, and the employee
                                    // is not in employeesOff. For example, a day-off employee with
                                    // appointments stays visible, and one without appointments is
                                    // hidden.
                                    var shouldHideEmployee = (schedule.dayScheduleTypeID == null || schedule.dayScheduleTypeID != EmployeeDaySchedule.SCHEDULED)
                                            && !dayViewData.showEmployeesOff
                                            && (employeesOff != null && !employeesOff.keys.contains(resource))

                                    // The schedule is stored before any hiding, so a hidden column
                                    // still keeps its schedule.
                                    calendar.dayView!!.setEmployeeSchedule(schedule, resource.id!!.toInt())

                                    if(shouldHideEmployee) {
                                        val resourceId = resource.id!!.toInt()
                                        synchronized(calendar.dayView!!) {
                                            if (calendar.dayView!!.resourceList != null) {
                                                // Searches the current columns by ID and adds only
                                                // the first match to hiddenResources; an ID not
                                                // among the columns hides nothing.
                                                for (i in 0 until calendar.dayView!!.resourceCount) {
                                                    val resource = calendar.dayView!!.getResourceAt(i)
                                                    if (resource != null && resource.id == resourceId.toLong()) {
                                                        calendar.dayView!!.hiddenResources.add(resource)
                                                        break
                                                    }
                                                }
                                                calendar.dayView!!.updateResources()
                                            }
                                        }
                                    }
                                }
                                else {
                                    // Missing or empty schedules, unknown employees and
                                    // freelancers all get a null schedule.
                                    calendar.dayView!!.setEmployeeSchedule(null, resource.id!!.toInt())
                                }

                            }
                        }
                    }

                    for(resource in dayViewData.blockedTimes.keys) {
                        val resourceBlockedTimes: MutableList<Event>? = dayViewData.blockedTimes.get(resource)

                        if (resourceBlockedTimes != null) {
                            // Each resource's blocked times are passed as a new list, keyed by the
                            // resource ID narrowed to Int like appointments.
                            calendar.addBusyBlocks(ArrayList(resourceBlockedTimes) as ArrayList<BusyTimeBlock>, resource.id!!.toInt())
                        }
                    }

                    // Rebuilds the columns once after all hiding, unhiding and event changes, then
                    // recomputes widths from the minimum cell width.
                    calendar.dayView!!.updateResources()

                    calendar.dayView!!.cellWidth = calendar.dayView!!.calendarMinWidth
                    calendar.dayView!!.updateColumnWidths()

                    // Runs only after every column, event and width update, and the loading
                    // indicator is hidden last.
                    calendar.runPendingActions()
                    calendar.hideLoading()
                }
            }
            else -> // if this is zero, we need to populate the week view's data
            {
                val result = data as NetworkResult<WeekViewData>

                if (result.status == NetworkState.LOADED) {
                    val weekViewData = result.data as WeekViewData
                    val locationSchedule: ArrayList<LocationDaySchedule>? = weekViewData.locationSchedule
                    val overage = GeneralSettings.getLocationGeneralSettings()?.takeIf { it.allowOverage() }?.overageDuration ?: 0

                    // Hours, view IDs and events go to pendingDayView, which must be set here; the
                    // employee lunches and schedules below go to dayView instead.
                    val weekView = calendar.pendingDayView!!

                    // get overall min/max row values for the calendar
                    var minRow: AbstractDateTime? = null
                    // Over all complete column schedules, minRow keeps the earliest start and
                    // maxRow the latest end by minute of day. For example, columns open 09:00 to
                    // 17:00 and 08:00 to 15:00 give 480 to 1020.
                    var maxRow: AbstractDateTime? = null
                    val allow = calendar.needsRefresh

                    var shouldShowForTheDay = false
                    val locTime = LocationTime.getCurrentLocationTime()

                    if (locationSchedule != null) {
                        (0 until weekView.getResourcesColumnCount()).forEach {
                            // each column has its own location schedule
                            var currentSchedule: LocationDaySchedule? = locationSchedule.getOrNull(it)

                            // Columns past the end of the schedule list, or with a null entry, get
                            // no schedule stored.
                            if(locationSchedule!=null && (it >= locationSchedule.size)) {
                                return@forEach
                            }
                            else if(currentSchedule == null) {
                                return@forEach
                            }

                            // store schedule for column
                            weekView.locationSchedulesByResource.put(it, currentSchedule)

                            if (currentSchedule != null && currentSchedule.isComplete) {

                                if (minRow == null || minRow!!.getMinuteOfDay() > currentSchedule.startDateTime.getMinuteOfDay()) {
                                    minRow = currentSchedule.startDateTime
                                }
                                if (maxRow == null || maxRow!!.getMinuteOfDay() < currentSchedule.endDateTime.getMinuteOfDay()) {
                                    maxRow = currentSchedule.endDateTime
                                }

                                if(!shouldShowForTheDay && minRow != null && maxRow != null && locTime != null) {
                                    // Once true, the flag stays true, and since the range only
                                    // widens, the result is whether now lies strictly inside the
                                    // combined hours of all columns, not any single column's
                                    // hours.
                                    shouldShowForTheDay = minRow!!.minuteOfDay < locTime.getMinuteOfDay() && maxRow!!.minuteOfDay > locTime.getMinuteOfDay()
                                }
                            }
                        }

                        if (minRow != null && maxRow != null) {
                            weekView.showCurrentTime = shouldShowForTheDay
                            // Applied only if at least one column had a complete schedule;
                            // otherwise the visible hours are left unchanged.
                            weekView.setVisibleHours(minRow!!.getMinuteOfDay(), maxRow!!.getMinuteOfDay() + overage, allow)
                        }
                    }

                    weekView.invalidate()

                    val resourceID = weekViewData.resourceID
                    val resourceTypeID = weekViewData.resourceTypeID

                    // resource type 1 = employee, 2 = room
                    if (resourceTypeID == 1) {
                        // dayView must exist here as well as pendingDayView; the !! throws
                        // otherwise.
                        val view : DayView = calendar.dayView!!
                        var schedules = weekViewData.employeeSchedule;
                        // A null schedule list becomes empty, so every column takes the
                        // placeholder below.
                        schedules = if(schedules!=null) {
                            schedules
                        }
                        else {
                            ArrayList<EmployeeDaySchedule>()
                        }


                        (0 until view.getResourcesColumnCount()).forEach{
                            var schedule: EmployeeDaySchedule? = null

                            if(schedules?.size ?: 0 > it) {
                                schedule = schedules?.get(it)
                            }


                            if (schedule == null) {
                                // Columns without a schedule get one for resourceID, with start
                                // and end both at 00:00 today in the default zone.
                                schedule = EmployeeDaySchedule(resourceID, DateTime().withTime(0, 0, 0, 0), DateTime().withTime(0, 0, 0, 0))
                            }

                            if (schedule != null) {
                                val lunchStart = schedule.lunchStartTime;
                                val lunchEnd = schedule.lunchEndTime

                                // A single lunch block is set only when both lunch times exist;
                                // otherwise setLunches is not called for that column.
                                if (lunchStart != null && lunchEnd != null) {
                                    val lunches = ArrayList<Lunch>()
                                    lunches.add(Lunch(lunchStart, lunchEnd))

                                    view.setLunches(it, lunches)


                                }
                                // Stored by column index, matching the per-column keys of
                                // locationSchedulesByResource.
                                view.employeeSchedulesByResource.put(it, schedule)

                            }
                        }

                        view.invalidate()
                    }


                    // Exactly one ID gets resourceID: type 1 sets the employee and type 2 the
                    // room, while any other type sets both to -1.
                    calendar.pendingDayView!!.setViewEmployeeID(if (resourceTypeID == 1) resourceID else -1L)
                    calendar.pendingDayView!!.setViewRoomID(if (resourceTypeID == 2) resourceID else -1L)

                    // get appointments and blocked times

                    for(column in 0 until weekViewData.appointments.size) {
                        calendar.pendingDayView!!.setAppointments(column, weekViewData.appointments.get(column))
                        calendar.addClassShapes(column, weekViewData.classes.get(column))
                        calendar.addBusyBlocks(ArrayList(weekViewData.blockedTimes.get(column)) as ArrayList<BusyTimeBlock>, column)
                    }

                    calendar.runPendingActions()
                    calendar.hideLoading()
                }
            }
        }
    }

}
