/*
 * Handles navigation destination changes in one of two ways, chosen by kind. Kind 0 treats the
 * fragment as an AppointmentDrawerFragment and hides the keyboard for the given view. Every other
 * kind passes the change to OrdersNavigationFragment.handleDestinationChanged. Because of the
 * casts, the fragment passed in must match the kind, or the listener throws ClassCastException.
 */
package com.elterix.android.calendar.drawer.appointment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.elterix.android.orders.OrdersNavigationFragment
import com.elterix.android.orders.posDesignFlow.payment.hideKeyboard

class NavigationDestinationListener(val fragment: Fragment,
                                    val view: View,
                                    val kind: Int):
    NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController,
                   destination: NavDestination,
                   arguments: Bundle?
    ) {

        when(kind){

            // The cast fails unless the drawer registered this listener, as
            // AppointmentDrawerFragment does with kind 0.
            0 -> {
                fragment as AppointmentDrawerFragment
                hideKeyboard(fragment.requireContext(), view)
            }

            else -> {
                OrdersNavigationFragment.handleDestinationChanged(fragment as OrdersNavigationFragment, view, controller, destination, arguments)
            }
        }


    }

}
