/*
 * Supplies the Navigation action from the customer credit selection screen to the closed-order
 * screen. The private constructor blocks instances, so the static factory is the only entry point.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class CustomerCreditSelectionFragmentDirections {
    private CustomerCreditSelectionFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionCustomerCreditSelectionFragmentToClosedOrderFragment() {
        return new ActionOnlyNavDirections(R.id.action_customerCreditSelectionFragment_to_closedOrderFragment);
    }
}
