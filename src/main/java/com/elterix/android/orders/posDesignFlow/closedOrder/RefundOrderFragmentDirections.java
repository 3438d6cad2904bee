/*
 * Supplies the single navigation action out of the refund screen, to the reader connection screen.
 * It carries no arguments, only the action id.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class RefundOrderFragmentDirections {
  /**
   * Private, as only the static factory is meant to be used.
   */
  private RefundOrderFragmentDirections() {}
  
  @NonNull
  public static NavDirections actionRefundOrderFragmentToReaderConnectionFragment() {
    return new ActionOnlyNavDirections(R.id.action_refundOrderFragment_to_readerConnectionFragment);
  }
}
