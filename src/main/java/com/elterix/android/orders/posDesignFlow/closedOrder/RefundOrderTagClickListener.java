/*
 * Click listener for refund method rows. It carries a tag string fixed at construction and hands
 * it unchanged, with the fragment and view, to the handler. Kind 0 selects the method, and every
 * other kind runs its info handler.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder;

import android.view.View;

public final class RefundOrderTagClickListener implements View.OnClickListener {
  public final int kind;
  
  public final RefundOrderFragment fragment;
  
  public final String tag;
  
  public RefundOrderTagClickListener(final RefundOrderFragment fragment, final String tag, final int kind) {
    this.kind = kind;
    this.fragment = fragment;
    this.tag = tag;
  }
  
  @Override
  public final void onClick(final View view) {
    switch (this.kind) {
      default: {
        RefundOrderFragment.onRefundMethodInfoClick(fragment, tag, view);
        return;
      }
      case 0: {
        RefundOrderFragment.onRefundMethodClick(fragment, tag, view);
        return;
      }
    } 
  }
}
