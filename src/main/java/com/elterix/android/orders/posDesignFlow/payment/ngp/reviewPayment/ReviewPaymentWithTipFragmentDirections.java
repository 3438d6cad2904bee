/*
 * Lists the three navigation actions out of the tip review screen, leading to custom tip entry,
 * process payment or reader payment. None takes arguments, so each factory just wraps its action
 * id in a new ActionOnlyNavDirections and the navigation graph resolves the destination.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.reviewPayment;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class ReviewPaymentWithTipFragmentDirections {
  private ReviewPaymentWithTipFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionReviewPaymentWithTipFragmentToNGPCustomTipFragment(
      ) {
    return new androidx.navigation.ActionOnlyNavDirections(R.id.action_reviewPaymentWithTipFragment_to_NGPCustomTipFragment);
  }

  @NonNull
  public static NavDirections actionReviewPaymentWithTipFragmentToProcessPaymentFragment(
      ) {
    return new androidx.navigation.ActionOnlyNavDirections(R.id.action_reviewPaymentWithTipFragment_to_processPaymentFragment);
  }

  @NonNull
  public static NavDirections actionReviewPaymentWithTipFragmentToReaderPaymentFragment(
      ) {
    return new androidx.navigation.ActionOnlyNavDirections(R.id.action_reviewPaymentWithTipFragment_to_readerPaymentFragment);
  }
}
