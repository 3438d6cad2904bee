/*
 * Dispatches clicks for two fragment classes through one listener type. Kinds 0 to 3 reach
 * RefundOrderFragmentV1 handlers, and every other kind reaches the cancel handler of
 * InteracRefundProcessDialogFragment.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class RefundV1FragmentClickListener implements View.OnClickListener {
  public final int kind;
  
  /**
   * Typed as the base Fragment so both classes fit. Each branch casts it, so pairing a kind with
   * the wrong fragment class throws ClassCastException only when the view is clicked, not at
   * construction.
   */
  public final Fragment fragment;
  
  public RefundV1FragmentClickListener(final Fragment fragment, final int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(final View view) {
    switch (this.kind) {
      default: {
        InteracRefundProcessDialogFragment.onCancelClick((InteracRefundProcessDialogFragment)fragment, view);
        return;
      }
      case 3: {
        RefundOrderFragmentV1.onRefundMethodClick((RefundOrderFragmentV1)fragment, view);
        return;
      }
      case 2: {
        RefundOrderFragmentV1.onAmountClick((RefundOrderFragmentV1)fragment, view);
        return;
      }
      case 1: {
        RefundOrderFragmentV1.onRefundClick((RefundOrderFragmentV1)fragment, view);
        return;
      }
      case 0: {
        RefundOrderFragmentV1.onBackClick((RefundOrderFragmentV1)fragment, view);
        return;
      }
    } 
  }
}
