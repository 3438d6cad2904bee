/*
 * Forwards checked-state changes from RefundOrderFragment buttons to its static handlers, passing
 * the button and its new state. Kind 0 handles the full refund toggle, and every other kind
 * handles the restock toggle.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder;

import android.widget.CompoundButton;

public final class RefundOrderCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  public final int kind;
  
  public final RefundOrderFragment fragment;
  
  public RefundOrderCheckedChangeListener(final RefundOrderFragment fragment, final int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }
  
  @Override
  public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
    switch (this.kind) {
      default: {
        RefundOrderFragment.onRestockChecked(fragment, compoundButton, isChecked);
        return;
      }
      case 0: {
        RefundOrderFragment.onFullRefundChecked(fragment, compoundButton, isChecked);
        return;
      }
    } 
  }
}
