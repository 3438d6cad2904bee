/*
 * Supplies the navigation directions out of the tip selection screen; the single action leads to
 * the tip thank-you screen and carries no arguments.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerTipSelection;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class CustomerTipSelectionFragmentDirections {
    /**
     * The private constructor leaves only the static factory method usable.
     */
    private CustomerTipSelectionFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionCustomerTipSelectionFragmentToTipThankYouFragment() {
        return new ActionOnlyNavDirections(R.id.action_customerTipSelectionFragment_to_tipThankYouFragment);
    }
}
