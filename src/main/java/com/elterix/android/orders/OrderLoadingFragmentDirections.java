/*
 * Provides two navigation actions from the order-loading screen that take no arguments. Each is an
 * ActionOnlyNavDirections holding only a fixed action id, so its argument Bundle is empty.
 */
package com.elterix.android.orders;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class OrderLoadingFragmentDirections {
  /**
   * The private constructor means only the static factories are used.
   */
  private OrderLoadingFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionOrderLoadingToCartNavigation() {
    return new ActionOnlyNavDirections(R.id.action_order_loading_to_cart_navigation);
  }

  @NonNull
  public static NavDirections actionOrderLoadingToMangeOrdersNavigation() {
    return new ActionOnlyNavDirections(R.id.action_order_loading_to_mange_orders_navigation);
  }
}
