/*
 * Enabled from creation, it answers every back press by popping straight to the orders page.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

import androidx.activity.OnBackPressedCallback
import app.util.FragmentNavigator

class ManageOrdersBackPressedCallback: OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        FragmentNavigator.popToOrdersPageImmediate()
    }
}
