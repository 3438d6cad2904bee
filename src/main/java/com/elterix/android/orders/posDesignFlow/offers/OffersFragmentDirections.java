/*
 * Provides the navigation directions from the offers screen; its one action to the membership
 * graph takes no arguments and wraps only a resource id.
 */
package com.elterix.android.orders.posDesignFlow.offers;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class OffersFragmentDirections {
  private OffersFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionOffersFragmentToMembershipNavigation() {
    return new ActionOnlyNavDirections(R.id.action_offersFragment_to_membership_navigation);
  }
}
