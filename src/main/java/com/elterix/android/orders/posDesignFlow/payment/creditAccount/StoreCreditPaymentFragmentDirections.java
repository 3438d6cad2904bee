/*
 * Supplies the Navigation action from the store credit payment screen to the closed-order screen.
 * The private constructor blocks instances, leaving the static factory as the only entry point.
 */
package com.elterix.android.orders.posDesignFlow.payment.creditAccount;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class StoreCreditPaymentFragmentDirections {
    private StoreCreditPaymentFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionStoreCreditPaymentFragmentToClosedOrderFragment() {
        return new ActionOnlyNavDirections(R.id.action_storeCreditPaymentFragment_to_closedOrderFragment);
    }
}
