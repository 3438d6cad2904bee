/*
 * Supplies the single navigation action out of the manage tips screen into the closed order tips
 * graph; it carries no arguments.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class V2ManageTipsFragmentDirections {
    private V2ManageTipsFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionV2ManageTipsFragmentToClosedOrderTipsNavigation() {
        // ActionOnlyNavDirections wraps just the action id, so the destination receives an empty
        // argument bundle.
        return new androidx.navigation.ActionOnlyNavDirections(R.id.action_v2ManageTipsFragment_to_closed_order_tips_navigation);
    }
}
