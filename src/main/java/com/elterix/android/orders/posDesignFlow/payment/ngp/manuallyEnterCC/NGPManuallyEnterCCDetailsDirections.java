/*
 * Supplies the one navigation action from NGPManuallyEnterCCDetails to
 * NGPManuallyEnterCCDetailsSaved as a NavDirections that carries only the action id.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class NGPManuallyEnterCCDetailsDirections {
  /**
   * Private so the class is reached only through its static factory.
   */
  private NGPManuallyEnterCCDetailsDirections() {
  }

  @NonNull
  public static NavDirections actionNGPManuallyEnterCCDetailsToNGPManuallyEnterCCDetailsSaved(
      ) {
    return new androidx.navigation.ActionOnlyNavDirections(R.id.action_NGPManuallyEnterCCDetails_to_NGPManuallyEnterCCDetailsSaved);
  }
}
