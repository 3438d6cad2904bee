/*
 * Supplies the Navigation action from the check payment screen to the closed-order screen. The
 * private constructor leaves the static factory as the only entry point.
 */
package com.elterix.android.orders.posDesignFlow.payment.check;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class CheckPaymentFragmentDirections {
    private CheckPaymentFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionCheckPaymentFragmentToClosedOrderFragment() {
        return new ActionOnlyNavDirections(R.id.action_checkPaymentFragment_to_closedOrderFragment);
    }
}
