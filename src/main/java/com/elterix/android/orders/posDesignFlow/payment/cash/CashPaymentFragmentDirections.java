/*
 * Supplies the Navigation action from the cash payment screen to the closed-order screen. The
 * private constructor leaves the static factory as the only entry point.
 */
package com.elterix.android.orders.posDesignFlow.payment.cash;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class CashPaymentFragmentDirections {
    private CashPaymentFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionCashPaymentToClosedOrderFragment() {
        return new ActionOnlyNavDirections(R.id.action_cashPayment_to_closedOrderFragment);
    }
}
