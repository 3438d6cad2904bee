/*
 * Holds the single navigation action out of the payment-complete screen to the closed-order
 * screen; the action carries no arguments, so an ActionOnlyNavDirections holding only the action
 * id is enough.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.processPayment;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class ProcessPaymentCompleteFragmentDirections {
  private ProcessPaymentCompleteFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionProcessPaymentCompleteFragmentToClosedOrderFragment(
      ) {
    return new androidx.navigation.ActionOnlyNavDirections(R.id.action_processPaymentCompleteFragment_to_closedOrderFragment);
  }
}
