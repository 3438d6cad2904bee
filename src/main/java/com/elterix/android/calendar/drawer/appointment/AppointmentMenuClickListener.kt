package com.elterix.android.calendar.drawer.appointment

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.elterix.bookerandroid.R

/**
 * The toolbar menu of a saved appointment: "Booking Info" shows when and how it was booked, with
 * its booking and order numbers.
 */
class AppointmentMenuClickListener(val fragment: AppointmentDetailsFragment) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.appointment_booking_info) {
            val dialog = BookingInfoDialogFragment()
            dialog.appointment = fragment.appointment
            dialog.show(fragment.childFragmentManager, "BookingInfoDialogFragment")
            return true
        }
        return false
    }
}
