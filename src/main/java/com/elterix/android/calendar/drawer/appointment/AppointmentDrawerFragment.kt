/*
 * Fills the appointment view model from the fragment arguments, inflates the drawer layout, and
 * then attaches a kind-0 NavigationDestinationListener to the nested navigation host. As a result,
 * every destination change inside the drawer hides the keyboard. The factory's stored viewModel is
 * set to null before appointmentViewModel is read, and the fields are filled only after that.
 */
package com.elterix.android.calendar.drawer.appointment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.LocationDaySchedule
import com.elterix.android.calendar.AppointmentViewModelFactory
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.calendar.Shapes.AppointmentShape
import com.elterix.bookerandroid.R
import androidx.navigation.fragment.NavHostFragment

class AppointmentDrawerFragment : CalendarBaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped entirely when there are no arguments. When there are, the three getSerializable
        // casts are non-null casts, so each of those keys must be present or creation throws.
        if (arguments != null) {
            AppointmentViewModelFactory.viewModel = null

            val model = appointmentViewModel
            model.locationDaySchedule = requireArguments().getSerializable("LocationSchedule") as LocationDaySchedule
            model.appointment = requireArguments().getSerializable("Appointment") as Appointment
            model.appointmentShape = requireArguments().getSerializable("Shape") as AppointmentShape
            // The overage arguments are read but not kept
            requireArguments().getBoolean("AllowOverage")
            requireArguments().getInt("OverageAmount")
            model.roomView = requireArguments().getBoolean("RoomView")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null parent, so the view is not attached here and is returned for the
        // fragment to host.
        return inflater.inflate(R.layout.appointment_drawer, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The lookup casts the child found under appointment_nav_host to NavHostFragment, so that
        // id must hold one once the view exists.
        super.onViewCreated(view, savedInstanceState)
        (childFragmentManager.findFragmentById(R.id.appointment_nav_host) as NavHostFragment).navController
            .addOnDestinationChangedListener(NavigationDestinationListener(this, view, 0))
    }
}
