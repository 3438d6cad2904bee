/*
 * Supplies the navigation action from the hand-back screen to the closed-order graph. It carries
 * no arguments, so an ActionOnlyNavDirections holding just the action id is enough, and each call
 * returns a new instance.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class VantiveHandBackFragmentDirections {
    private VantiveHandBackFragmentDirections() {
    }

    public static @NonNull
    NavDirections actionVantiveHandBackFragmentToClosedOrderNavigation() {
        return new ActionOnlyNavDirections(R.id.action_vantiveHandBackFragment_to_closed_order_navigation);
    }
}
