/*
 * Offers two argument-free navigation actions from the custom tip screen, one to the process
 * payment screen and one to the reader payment screen; each call returns a new
 * ActionOnlyNavDirections that wraps only the action id.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.reviewPayment;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class NGPCustomTipFragmentDirections {
  private NGPCustomTipFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNGPCustomTipFragmentToProcessPaymentFragment(
      ) {
    return new androidx.navigation.ActionOnlyNavDirections(R.id.action_NGPCustomTipFragment_to_processPaymentFragment);
  }

  @NonNull
  public static NavDirections actionNGPCustomTipFragmentToReaderPaymentFragment(
      ) {
    return new androidx.navigation.ActionOnlyNavDirections(R.id.action_NGPCustomTipFragment_to_readerPaymentFragment);
  }
}
