/*
 * Maps clicks on the closed order screen to static ClosedOrderFragment handlers using the kind
 * given at construction. The listener holds the fragment and hands it over with the clicked view;
 * it only chooses the branch.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder;

import android.view.View;

public final class ClosedOrderClickListener implements View.OnClickListener {
  public final int kind;
  
  public final ClosedOrderFragment fragment;
  
  public ClosedOrderClickListener(final ClosedOrderFragment fragment, final int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(final View view) {
    switch (this.kind) {
      // Kinds 0 to 6 each have a handler. Kind 7 and every other value run the more handler.
      default: {
        ClosedOrderFragment.onMoreClick(fragment, view);
        return;
      }
      case 6: {
        ClosedOrderFragment.onCloseClick(fragment, view);
        return;
      }
      case 5: {
        ClosedOrderFragment.onEditItemClick(fragment, view);
        return;
      }
      case 4: {
        ClosedOrderFragment.onSignatureClick(fragment, view);
        return;
      }
      case 3: {
        ClosedOrderFragment.onMembershipClick(fragment, view);
        return;
      }
      case 2: {
        ClosedOrderFragment.onTipsClick(fragment, view);
        return;
      }
      case 1: {
        ClosedOrderFragment.onRefundClick(fragment, view);
        return;
      }
      case 0: {
        ClosedOrderFragment.onReceiptClick(fragment, view);
        return;
      }
    } 
  }
}
