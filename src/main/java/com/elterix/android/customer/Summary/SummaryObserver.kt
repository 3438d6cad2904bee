/*
 * Renders one SummaryViewModel value into the fragment's binding, with kind choosing how: 0 treats
 * the value as an appointment list, 1 as an order list, and anything else as CustomerStats. Each
 * branch adds one row view per item and then toggles that section's empty view. The casts are
 * unchecked, so a value of another type throws ClassCastException. Rows are appended to what the
 * container already holds. The binding must be non-null, which the viewLifecycleOwner registration
 * ensures.
 */
package com.elterix.android.customer.Summary

import android.view.View
import androidx.lifecycle.Observer
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.CustomerStats
import com.elterix.android.bookerobject.Order
import com.elterix.android.views.BookerAppointmentView
import com.elterix.android.views.BookerOrderView
import com.elterix.android.views.BookerVisitView
import com.elterix.bookerandroid.R

class SummaryObserver(private val fragment: CustomerProfileSummaryFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // A null value casts cleanly and produces no rows.
                val appointments: ArrayList<Appointment>? = value as ArrayList<Appointment>?
                appointments?.forEach {
                    fragment.binding!!.customerLayout.addView(BookerAppointmentView(fragment.activity).also { appointmentView ->
                        appointmentView.setAppointment(it)
                    })
                }

                // Null (not loaded yet) and empty lists show the empty text; rows hide it.
                fragment.binding!!.nameCustomerText.visibility =
                    if (appointments == null || appointments.isEmpty()) View.VISIBLE else View.GONE
            }
            1 -> {
                val orders: ArrayList<Order>? = value as ArrayList<Order>?
                orders?.forEach {
                    fragment.binding!!.employeeLayout.addView(BookerOrderView(fragment.activity).also { orderView ->
                        orderView.setOrder(it)
                    })
                }

                fragment.binding!!.actionView.visibility =
                    if (orders == null || orders.isEmpty()) View.VISIBLE else View.GONE
            }
            else -> {
                // Only non-null visit dates produce rows, first visit before last visit; a null
                // stats object adds nothing.
                val stats: CustomerStats? = value as CustomerStats?

                if (stats != null) {
                    val firstVisitDate = stats.dateOfFirstVisit
                    if (firstVisitDate != null) {
                        fragment.binding!!.actionLayout.addView(BookerVisitView(fragment.activity).apply {
                            setDateInformation(fragment.getString(R.string.first_visit), firstVisitDate)
                        })
                    }

                }

                if (stats != null) {
                    val lastVisitDate = stats.dateOfLastVisit
                    if (lastVisitDate != null) {
                        fragment.binding!!.actionLayout.addView(BookerVisitView(fragment.activity).apply {
                            setDateInformation(fragment.getString(R.string.last_visit), lastVisitDate)
                        })
                    }
                }

                // Empty text shows only when neither date is set. With just dateOfLastVisit
                // present, one row is added and this view is GONE.
                fragment.binding!!.finishedView.visibility =
                    if (stats?.dateOfFirstVisit != null || stats?.dateOfLastVisit != null) View.GONE else View.VISIBLE
            }
        }
    }

}
