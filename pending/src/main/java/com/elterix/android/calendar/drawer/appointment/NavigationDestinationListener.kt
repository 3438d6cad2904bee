package com.elterix.android.calendar.drawer.appointment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.c0_2
import androidx.navigation.s_2
import com.elterix.android.orders.OrdersNavigationFragment
import com.elterix.android.orders.posDesignFlow.payment.hideKeyboard

class NavigationDestinationListener(val fragment: Fragment,
                                    val view: View,
                                    val kind: Int):
    androidx.navigation.r_2 {

    /**
     * Runs on every destination change.
     */
    override fun a(controller: s_2,
                   destination: c0_2,
                   arguments: Bundle?
    ) {

        when(kind){

            0 -> {
                // Kind 0 needs an AppointmentDrawerFragment and only hides the keyboard;
                // requireContext throws if it is detached.
                fragment as AppointmentDrawerFragment
                hideKeyboard(fragment.requireContext(), view)
            }

            else -> {
                // Other kinds need an OrdersNavigationFragment, or the cast throws.
                OrdersNavigationFragment.handleDestinationChanged(fragment as OrdersNavigationFragment, view, controller, destination, arguments)
            }
        }


    }

}
