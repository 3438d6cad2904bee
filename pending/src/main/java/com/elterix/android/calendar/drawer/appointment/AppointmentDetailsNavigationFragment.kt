/*
 * Loads an appointment, its location day schedule, its shape and a room-view flag from the
 * fragment arguments into the inherited appointmentViewModel, then inflates the appointment drawer
 * layout. Once the view exists, it registers a NavigationHelper listener that turns each incoming
 * bundle into one navigation step: a "Payment" mode goes to checkout, and anything else pops the
 * back stack.
 */
package com.elterix.android.calendar.drawer.appointment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.findNavController
import helpers.NavigationHelper
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.LocationDaySchedule
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.calendar.PendingAppointment
import com.elterix.android.calendar.Shapes.AppointmentShape
import com.elterix.bookerandroid.R

class AppointmentDetailsNavigationFragment : CalendarBaseFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getArguments() != null) {
            // Reads the shared pending appointment and then clears it, so a later creation of this
            // fragment finds null there.
            var post = PendingAppointment.pending
            PendingAppointment.pending = null
            // These casts throw if a key is missing or holds another type.
            appointmentViewModel.locationDaySchedule = requireArguments().getSerializable("LocationSchedule") as LocationDaySchedule
            appointmentViewModel.appointment = requireArguments().getSerializable("Appointment") as Appointment
            appointmentViewModel.appointmentShape = requireArguments().getSerializable("Shape") as AppointmentShape
            var allowOverage: Boolean = requireArguments().getBoolean("AllowOverage")
            var overageAmount: Int = requireArguments().getInt("OverageAmount")
            appointmentViewModel.roomView = requireArguments().getBoolean("RoomView")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the view for this fragment
        var viewRoot: View = inflater.inflate(R.layout.appointment_drawer, null)
        return viewRoot
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new listener is registered each time the view is created.
        NavigationHelper.from(this@AppointmentDetailsNavigationFragment)
            .addListener(rx.functions.Action1<Bundle> { bundle: Bundle? ->
                if (bundle != null) {
                    // The constant-first comparison treats a missing Mode as not "Payment", so
                    // that case pops the back stack.
                    if ("Payment" == bundle.getString("Mode")) {
                        // The "!!" throws when a payment bundle lacks Provider. A missing OrderID
                        // reads as 0, and missing Total or Subtotal reads as 0.0.
                        view.findNavController().navigate(
                            com.elterix.android.calendar.drawer.appointment.AppointmentDetailsNavigationFragmentDirections.actionAppointmentDetailsNavigationFragmentToCheckoutNavigationFragment(
                                null
                            ).setTotal(bundle.getFloat("Total")).setSubtotal(bundle.getFloat("Subtotal"))
                                .setProvider(bundle.getParcelable("Provider")!!)
                                .setOrderID(bundle.getInt("OrderID"))
                                .setApproved(bundle.getBoolean("Approved"))
                        )
                        // Returning here skips the popBackStack below.
                        return@Action1
                    }
                }
                // Reached for a null bundle or any mode other than "Payment".
                view.findNavController().popBackStack()
            })
    }
}
