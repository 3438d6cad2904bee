/*
 * Builds the data for one calendar day and publishes it to the given LiveData as a LOADED or
 * FAILED NetworkResult. It picks an appointment query from the resource type, the view-model flags
 * and feature flags, then groups the appointments into a map keyed by employee or room id. When
 * all employees are shown, it also adds freelancers who have appointments to the
 * scheduled-employee list. It then starts busy-block, schedule and class fetches per resource with
 * async on the receiving scope, awaits them all and packs them with the location schedule into a
 * DayViewData. Any throwable is caught and reported as FAILED.
 */
package com.elterix.android.calendar

import com.elterix.android.bookerobject.Event
import androidx.lifecycle.MutableLiveData
import com.elterix.android.abtest.FeatureFlag
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.AppointmentsResult
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.ClassInstance
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.EmployeeDaySchedule
import com.elterix.android.bookerobject.Resource
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import network.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import org.joda.time.DateTime

/**
 * liveData.value is assigned directly, so this must run where LiveData allows setValue. When a
 * single staff member or a single room is shown, resources must be non-empty, because resources[0]
 * is read.
 */
internal suspend fun CoroutineScope.loadAppointmentsForDay(liveData: MutableLiveData<NetworkResult<DayViewData>>,
                                           viewModel: CalendarViewModel,
                                           resourceTypeId: Int,
                                           resources: MutableList<Resource>,
                                           localDate: DateTime,
                                           showEmployeesOff : Boolean) {
    try {

        // The location schedule fetch starts first so it overlaps with the appointment query and
        // the later fetches. It is awaited only when DayViewData is built.
        val deferredLocationSchedule = async {
            viewModel.fetchLocationSchedulesForDay(localDate)
        }

        // appointments of the day for a single employee, a single room or the whole location
        val result: AppointmentsResult =
            if (viewModel.showSingleStaff && resourceTypeId == 1) {
                // The new employee call passes localDate as both bounds plus 20, while the old one
                // ends at the following day. A null result fails the !! and ends in the FAILED
                // branch below.
                if (FeatureFlag.USE_NEW_API_FIND_EMPLOYEE_APPOINTMENTS.isFeatureEnabled())
                    viewModel.repository.findEmployeeAppointments(resources[0].id, localDate, localDate, 20)!!
                else
                    viewModel.repository.findAppointmentsByEmployee(resources[0].id, localDate, localDate.plusDays(1))!!
            } else if (viewModel.showAllRooms != true && resourceTypeId == 2)
                // The single-room case applies when showAllRooms is false or null and the resource
                // type is 2. The same flag also chooses the API for the whole-location fallback.
                if (FeatureFlag.USE_NEW_API_FIND_LOCATION_APPOINTMENTS.isFeatureEnabled())
                    viewModel.repository.findLocationAppointmentsByRoom(resources[0].id, localDate, localDate, 20)!!
                else
                    viewModel.repository.findAppointmentsByRoom(resources[0].id, localDate, localDate.plusDays(1))!!
            else
                if (FeatureFlag.USE_NEW_API_FIND_LOCATION_APPOINTMENTS.isFeatureEnabled())
                    // Every other combination ends here, e.g. type 1 with showSingleStaff false,
                    // or type 2 with showAllRooms true.
                    viewModel.repository.findAllAppointments(localDate, localDate)!!
                else
                    viewModel.repository.findAppointments(localDate, localDate.plusDays(1))!!


        // Stays null unless showAllEmployees; every later freelancers!! is reached only under the same
        // check.
        var freelancers: ArrayList<Employee?>? = null
        if (viewModel.showAllEmployees) {
            freelancers = ArrayList(Employee.getScheduledEmployees())
        }
        // Maps an employee id (type 1) or a room id (type 2) to its appointments. One appointment
        // can be listed under several ids.
        val roomEmployees = HashMap<Long, ArrayList<Appointment>>()
        for (appointment in result.result) {
            if (resourceTypeId == 1) {
                val employeeIdsForApp = ArrayList<Long>()
                for (appointmentTreatment in appointment.getAppointmentTreatments()) {
                    // treatment employee can be null
                    val emp1Id = appointmentTreatment.employee?.getID() ?: -1L
                    val emp2Id = appointmentTreatment.employee2ID
                    if (emp1Id != appointment.employeeID && !employeeIdsForApp.contains(emp1Id)) {
                        employeeIdsForApp.add(emp1Id!!)
                    }
                    // A second employee is taken only when it is non-null, not -1 and not the
                    // primary employee. The contains checks keep each id once per appointment.
                    if (emp2Id != null && emp2Id != -1L && emp2Id != appointment.employeeID && !employeeIdsForApp.contains(emp2Id)) {
                        employeeIdsForApp.add(emp2Id)
                    }
                }
                //used employeeIdsForApp to append some appointment against employee IDS assigned to treatments which is not marked primary employee
                if (employeeIdsForApp.size > 0) {
                    // Example: primary employee 5, treatments by 5 and 7, with 9 as a second
                    // employee, files the appointment under 7, then 9, then 5 below.
                    for (id in employeeIdsForApp) {
                        roomEmployees.getOrPut(id) {
                            ArrayList()
                        }.add(appointment)
                    }
                }
                // The primary employee always gets the appointment, after any treatment-only ids.
                roomEmployees.getOrPut(appointment.employeeID) {
                    ArrayList()
                }.add(appointment)
            }

            if (resourceTypeId == 2) {
                val uniqueRoomIdsForApp = ArrayList<Long?>()
                for (appointmentTreatment in appointment.appointmentTreatments) {
                    val treatmentRoomId = appointmentTreatment.roomID
                    // Treatment rooms are collected only when the appointment has a room.
                    // Otherwise each treatment just logs, and the appointment is filed under no
                    // room id at all.
                    if (appointment.room != null) {
                        if (treatmentRoomId != null && treatmentRoomId != appointment.roomID) {
                            if (!uniqueRoomIdsForApp.contains(treatmentRoomId)) {
                                uniqueRoomIdsForApp.add(treatmentRoomId)
                            }
                        }
                    } else {
                        LogInstrumentation.d("CalendarViewModel", "Room is null for appointment duplicate check $appointment")
                    }
                }

                if (uniqueRoomIdsForApp.size > 0) {
                    for (id in uniqueRoomIdsForApp) {
                        // The !! holds because only non-null room ids were added above.
                        roomEmployees.getOrPut(id!!) {
                            ArrayList()
                        }.add(appointment)
                    }
                }
                if (appointment.room != null) {
                    roomEmployees.getOrPut(appointment.roomID) {
                        ArrayList()
                    }.add(appointment)
                } else {
                    LogInstrumentation.d("CalendarViewModel", "Room is null for appointment add $appointment")
                }

            }

            // check for appt empl in list, if not, check if employee is freelancer and add
            if (viewModel.showAllEmployees) {
                // Cancelled appointments, and employees that getEmployeeById does not return, skip
                // only the freelancer check. Their grouping above has already happened.
                if(appointment.isCancelled){
                    continue
                }
                val employee = Employee.getEmployeeById(appointment.employeeID)?:continue
                var employeeInList = false
                // Matches by id against every entry, including entries added for earlier
                // appointments.
                for (scheduledEmployee in freelancers!!) {
                    if (employee.id == scheduledEmployee?.id) {
                        employeeInList = true
                    }
                }
                if (!employeeInList) {
                    // Only freelancers missing from the list are appended, so each is added at
                    // most once.
                    if (employee.isFreelancer) {
                        freelancers.add(employee)
                    }
                }
            }
        }

        // Each map holds one pending fetch per resource. They are awaited together below, so all
        // the fetches run concurrently.
        val scheduleListAppt = HashMap<Resource, Deferred<Any?>>()
        val scheduleList = HashMap<Resource, Deferred<Any?>>()
        val scheduleListEmployee = HashMap<Resource, Deferred<Any?>>()
        if (viewModel.showAllEmployees || resourceTypeId == 1) {
            // Iterates the scheduled employees plus any added freelancers when all employees are
            // shown, and otherwise the given resources of type 1.
            for (freelancer in if (viewModel.showAllEmployees) freelancers!! else resources!!) {
                freelancer as Resource

                scheduleListAppt[freelancer] = async {
                    viewModel.fetchBusyTimeBlocksForDay(resourceTypeId, freelancer, localDate)
                }
                scheduleList[freelancer] = async {
                    viewModel.fetchEmployeeScheduleForDay(freelancer, localDate)
                }
            }
        }
        // Every given resource gets busy blocks and class appointments, so scheduleListAppt holds
        // entries from both loops. Only the loop above fills scheduleList.
        for (resource in resources!!) {
            // add list of appts

            scheduleListAppt[resource] = async {
                viewModel.fetchBusyTimeBlocksForDay(resourceTypeId, resource, localDate)
            }
            scheduleListEmployee[resource] = async {
                viewModel.fetchClassAppointmentsForDay(resourceTypeId, resource, localDate)}
        }

        // keys and values of the same unchanged HashMap iterate in matching order, so zip pairs
        // each result with its resource. If any fetch fails, awaitAll throws and control goes to
        // the catch.
        val resolvedScheduleListEmployee = scheduleListEmployee.values.awaitAll().let {
            scheduleListEmployee.keys.zip(it).toMap(HashMap())
        }
        // This map is empty when neither all employees nor type 1 resources are shown.
        val resolvedScheduleList = scheduleList.values.awaitAll().let {
            scheduleList.keys.zip(it).toMap(HashMap())
        }
        val resolvedScheduleListAppt = scheduleListAppt.values.awaitAll().let {
            scheduleListAppt.keys.zip(it).toMap(HashMap())
        }

       // resolve deferred values
        val viewData: Any = DayViewData(
             resourceTypeId,
             deferredLocationSchedule.await(),
             resolvedScheduleListEmployee as MutableMap<Resource, MutableList<ClassInstance>>,
             resolvedScheduleList as MutableMap<Resource, MutableList<EmployeeDaySchedule>>,
             showEmployeesOff,
             localDate,
             resolvedScheduleListAppt as MutableMap<Resource, MutableList<Event>>,
             freelancers as ArrayList<Employee>?,
             roomEmployees as HashMap<Long, MutableList<Appointment>>,
            resources
            )


        if (viewData is BookerResult && !viewData.isSuccess)
            throw Throwable(VolleyErrorExtended(viewData.errorCode, viewData.errorMessage, viewData.argumentErrors))

        // On success the data is always the DayViewData built above.
        liveData.value = NetworkResult(NetworkState.LOADED, data = viewData as DayViewData)
    } catch (t: Throwable) {
        t.printStackTrace()
        // On failure data is null and the message may be null, while the throwable itself is kept
        // for the observer.
        liveData.value = NetworkResult(NetworkState.FAILED, null, t.message, t)
    }
}
