/*
 * Routes a tap on a summary section to its full list: kind 0 opens the appointment list, and any
 * other value opens the order list. The fragment's parentListener is cast to
 * CrmChildPresenterImpl, so any other implementation throws ClassCastException, while a null
 * listener makes the tap do nothing.
 */
package com.elterix.android.customer.Summary

import android.view.View
import com.elterix.android.customer.CrmChildPresenterImpl
import com.elterix.android.customer.CustomerProfileParentInterface
import com.elterix.android.customer.Summary.Appointment.AppointmentListFragment
import com.elterix.android.customer.Summary.Order.OrderListFragment

class SectionClickListener(private val fragment: CustomerProfileSummaryFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                fragment.parentListener?.apply {
                    (this as CrmChildPresenterImpl).apply {
                        // sectionId is set before openFragment so the presenter already holds the
                        // section when the list opens.
                        sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Summary_Appointment
                        openFragment(AppointmentListFragment::class.java, "CustomerProfileAppointmentListFragment")
                    }
                }
            }
            else -> {
                fragment.parentListener?.apply {
                    (this as CrmChildPresenterImpl).apply {
                        sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Summary_Order
                        openFragment(OrderListFragment::class.java, "CustomerProfileOrderListFragment")
                    }
                }
            }
        }
    }

}
