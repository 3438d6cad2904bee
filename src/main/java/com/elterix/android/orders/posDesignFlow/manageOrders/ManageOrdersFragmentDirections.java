/*
 * Static factories for the two navigation actions out of the manage-orders screen, one to the cart
 * and one to the closed-order screen; neither action carries arguments.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class ManageOrdersFragmentDirections {
    /**
     * Private, so the class is used only through its static methods.
     */
    private ManageOrdersFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionManageOrdersFragmentToCartFragment() {
        return new ActionOnlyNavDirections(R.id.action_manageOrdersFragment_to_cartFragment);
    }

    @NonNull
    public static NavDirections actionManageOrdersFragmentToClosedOrderFragment() {
        return new ActionOnlyNavDirections(R.id.action_manageOrdersFragment_to_closedOrderFragment);
    }
}
