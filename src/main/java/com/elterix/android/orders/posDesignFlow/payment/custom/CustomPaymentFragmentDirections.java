/*
 * Supplies the Navigation action from the custom payment screen to the closed-order screen. The
 * private constructor blocks instances, leaving the static factory as the only entry point.
 */
package com.elterix.android.orders.posDesignFlow.payment.custom;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class CustomPaymentFragmentDirections {
    private CustomPaymentFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionCustomPaymentFragmentToClosedOrderFragment() {
        return new ActionOnlyNavDirections(R.id.action_customPaymentFragment_to_closedOrderFragment);
    }
}
