/*
 * Supplies the one navigation action from NGPManuallyEnterCCDetailsSaved to the payment processing
 * destination as a NavDirections that carries only the action id.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class NGPManuallyEnterCCDetailsSavedDirections {
  /**
   * Private so the class is reached only through its static factory.
   */
  private NGPManuallyEnterCCDetailsSavedDirections() {
  }

  @NonNull
  public static NavDirections actionNGPManuallyEnterCCDetailsSavedToProcessPaymentFragment(
      ) {
    return new androidx.navigation.ActionOnlyNavDirections(R.id.action_NGPManuallyEnterCCDetailsSaved_to_processPaymentFragment);
  }
}
