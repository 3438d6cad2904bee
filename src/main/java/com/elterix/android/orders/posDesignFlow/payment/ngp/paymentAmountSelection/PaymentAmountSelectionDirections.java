/*
 * Offers one static factory per navigation action leaving PaymentAmountSelection, each returning
 * an ActionOnlyNavDirections that holds only the action id, so the reader connection, tip review,
 * payment processing and NGPManuallyEnterCCDetails destinations get no arguments from it.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.paymentAmountSelection;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class PaymentAmountSelectionDirections {
  /**
   * Never instantiated; the constructor is private and every member is static.
   */
  private PaymentAmountSelectionDirections() {
  }

  @NonNull
  public static NavDirections actionPaymentAmountSelectionToReaderConnectionFragment(
      ) {
    return new androidx.navigation.ActionOnlyNavDirections(R.id.action_paymentAmountSelection_to_readerConnectionFragment);
  }

  @NonNull
  public static NavDirections actionPaymentAmountSelectionToReviewPaymentWithTipFragment(
      ) {
    return new androidx.navigation.ActionOnlyNavDirections(R.id.action_paymentAmountSelection_to_reviewPaymentWithTipFragment);
  }

  @NonNull
  public static NavDirections actionPaymentAmountSelectionToProcessPaymentFragment() {
    return new androidx.navigation.ActionOnlyNavDirections(R.id.action_paymentAmountSelection_to_processPaymentFragment);
  }

  @NonNull
  public static NavDirections actionPaymentAmountSelectionToNGPManuallyEnterCCDetails(
      ) {
    return new androidx.navigation.ActionOnlyNavDirections(R.id.action_paymentAmountSelection_to_NGPManuallyEnterCCDetails);
  }
}
