/*
 * Supplies the navigation directions out of the cart memberships list screen; its one action
 * carries no arguments, so it is just an ActionOnlyNavDirections over a resource id.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipList;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class CartMembershipsListFragmentDirections {
  /**
   * Private so the class serves only as a holder for its static factory.
   */
  private CartMembershipsListFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCartMembershipsListFragmentToMembershipNavigation(
      ) {
    return new androidx.navigation.ActionOnlyNavDirections(R.id.action_cartMembershipsListFragment_to_membership_navigation);
  }
}
