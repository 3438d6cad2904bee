/*
 * Supplies the only direction this class defines, from the non-integrated credit card payment
 * screen to the closed order screen. It carries no arguments, so a plain action-only direction
 * holding the action id is enough.
 */
package com.elterix.android.orders.posDesignFlow.payment.nonIntegratedCreditCard;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class NonIntegratedCreditCardPaymentFragmentDirections {
  private NonIntegratedCreditCardPaymentFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNonIntegratedCreditCardPaymentFragmentToClosedOrderFragment() {
    return new ActionOnlyNavDirections(R.id.action_nonIntegratedCreditCardPaymentFragment_to_closedOrderFragment);
  }
}
