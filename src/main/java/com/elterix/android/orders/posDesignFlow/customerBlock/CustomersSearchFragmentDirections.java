/*
 * Supplies the navigation action from the customers search screen to the edit customers screen.
 */
package com.elterix.android.orders.posDesignFlow.customerBlock;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class CustomersSearchFragmentDirections {
    private CustomersSearchFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionCustomersFragmentToEditCustomersFragment() {
        // Carries only the action ID and an empty arguments bundle, so the destination receives no
        // arguments.
        return new ActionOnlyNavDirections(R.id.action_customersFragment_to_editCustomersFragment);
    }
}
