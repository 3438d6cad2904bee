/*
 * Provides the only navigation action out of the membership details screen, which leads to the
 * add-customer-credit-card screen. The action carries no arguments, and the private constructor
 * prevents instances.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class MembershipDetailsFragmentDirections {
    private MembershipDetailsFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionMembershipDetailsFragmentToAddCustomerCreditCardFragment() {
        return new ActionOnlyNavDirections(R.id.action_membershipDetailsFragment_to_addCustomerCreditCardFragment);
    }
}
