/*
 * Receives the result of a room or staff search as a two-argument callback and writes the pick
 * into the appointment being edited. For action 0 the fragment is cast to RoomSearchFragment; for
 * any other action it is cast to StaffSearchFrag, so the fragment must match the action. An
 * accepted pick may be logged as a field change, is stored on the treatment, marks the shape as
 * edited and the appointment as unvalidated, and flags the view model as edited. Control then
 * returns to appointmentDetailsFragment by popping the back stack.
 */
package app.calendar.sections

import androidx.navigation.fragment.NavHostFragment

import analytics.Analytics
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.Room
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.calendar.drawer.room.RoomSearchFragment
import com.elterix.android.calendar.drawer.staff.StaffSearchFrag
import com.elterix.bookerandroid.R
import app.util.AppUtils

// action 0 handles a picked room, any other value a picked staff member
class SearchResultHandler(private val fragment: CalendarBaseFragment, private val action: Int) : Function2<Any?, Any?, Any> {
    /**
     * The second argument is cast to Boolean in both branches, so a null or non-Boolean value
     * throws.
     */
    override fun invoke(resource: Any?, newSearch: Any?): Any {
        when (action) {
            0 -> {
                val roomFragment = fragment as RoomSearchFragment
                val room = resource as Room?
                val openSearch = newSearch as Boolean
                // The room branch acts only when the flag is true; otherwise nothing changes.
                if (openSearch) {
                    with(roomFragment) {
                        // A change is logged when no room was set or the ids differ. For example,
                        // roomID null logs, while roomID 5 with a picked room id of 5 does not.
                        if (appointmentTreatment.roomID == null || appointmentTreatment.roomID != room!!.id) {
                            if (Analytics.instance == null) {
                                Analytics.instance = Analytics()
                            }
                            val map = Analytics.instance!!.buildEventAttributes()
                            map["Field"] = "Room"
                            appointmentViewModel.logFieldChange(map)
                        }
                        appointmentTreatment.room = room
                        shape.setEdited()
                        appointment.setValidated(false)
                        appointmentViewModel.appointmentEdited = true
                        // Passing false for inclusive keeps appointmentDetailsFragment on the
                        // stack as the visible destination.
                        NavHostFragment.findNavController(this).popBackStack(R.id.appointmentDetailsFragment, false, false)
                    }
                }
            }
            else -> {
                val staffFragment = fragment as StaffSearchFrag
                val cachedEmployee = resource as Employee?
                val overbook = newSearch as Boolean
                with(staffFragment) {
                    if (Analytics.instance == null) {
                        Analytics.instance = Analytics()
                    }
                    val map = Analytics.instance!!.buildEventAttributes()
                    // A staff pick is accepted when overbooking is allowed or the employee id is
                    // not -1. For example, overbook false with id -1 shows the alert and leaves
                    // the appointment unchanged.
                    if (overbook || cachedEmployee!!.id != -1L) {
                        // showSecondEmployee decides whether the pick fills the second staff slot
                        // or the primary one.
                        if (showSecondEmployee) {
                            // Unlike the room branch, a change is logged only when a previous
                            // staff member was set and differs, so a first assignment is not
                            // logged.
                            if (appointmentTreatment.employee2ID != null && appointmentTreatment.employee2ID != cachedEmployee!!.id) {
                                map["Field"] = "Staff2"
                                appointmentViewModel.logFieldChange(map)
                            }
                            appointmentTreatment.setEmployee2(cachedEmployee)
                        } else {
                            if (appointmentTreatment.employee != null && appointmentTreatment.employee.id != cachedEmployee!!.id) {
                                map["Field"] = "Staff"
                                appointmentViewModel.logFieldChange(map)
                            }
                            appointmentTreatment.employee = cachedEmployee
                        }
                        appointmentShape.setEdited()
                        appointment.setValidated(false)
                        appointmentViewModel.appointmentEdited = true
                        NavHostFragment.findNavController(this).popBackStack(R.id.appointmentDetailsFragment, false, false)
                    } else {
                        AppUtils.showCustomAlert(requireContext(), getString(R.string.overbooking_staff_picking), getString(R.string.error_title), null, null, true, null, null)
                    }
                }
            }
        }
        // Unit is returned to satisfy the Function2 result type of Any.
        return Unit
    }
}
