/*
 * Routes clicks on RefundOrderFragment views to that fragment's static handlers. Each button gets
 * its own listener instance, and the integer kind picks which handler runs. The listener keeps the
 * fragment for its whole life and passes it to the handler with the clicked view.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder;

import android.view.View;

public final class RefundOrderClickListener implements View.OnClickListener {
  public final int kind;
  
  public final RefundOrderFragment fragment;
  
  public RefundOrderClickListener(final RefundOrderFragment fragment, final int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(final View view) {
    switch (this.kind) {
      // Any kind outside 0 to 5, including negative values, lands here and runs the confirm
      // handler rather than failing.
      default: {
        RefundOrderFragment.onConfirmClick(fragment, view);
        return;
      }
      case 5: {
        RefundOrderFragment.onReasonClick(fragment, view);
        return;
      }
      case 4: {
        RefundOrderFragment.onGiftCertificateClick(fragment, view);
        return;
      }
      case 3: {
        RefundOrderFragment.onAmountClick(fragment, view);
        return;
      }
      case 2: {
        RefundOrderFragment.onSelectAllClick(fragment, view);
        return;
      }
      case 1: {
        RefundOrderFragment.onRefundClick(fragment, view);
        return;
      }
      case 0: {
        RefundOrderFragment.onBackClick(fragment, view);
        return;
      }
    } 
  }
}
