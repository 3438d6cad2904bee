/*
 * Supplies the navigation directions out of the customer credit selection screen; the single
 * action leads to the closed order screen and carries no arguments.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class CustomerCreditSelectionV2FragmentDirections {
    /**
     * The private constructor leaves this class as a holder of static factory methods only.
     */
    private CustomerCreditSelectionV2FragmentDirections() {
    }

    @NonNull
    public static NavDirections actionCustomerCreditSelectionFragmentToClosedOrderFragment() {
        return new ActionOnlyNavDirections(R.id.action_customerCreditSelectionFragment_to_closedOrderFragment);
    }
}
