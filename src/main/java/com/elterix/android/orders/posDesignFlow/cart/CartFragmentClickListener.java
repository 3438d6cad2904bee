/*
 * Forwards clicks from the cart screen's buttons to static CartFragment handlers. The kind fixed
 * at construction picks the handler, which receives the owning fragment and the clicked view.
 */
package com.elterix.android.orders.posDesignFlow.cart;

import android.view.View;

public final class CartFragmentClickListener implements View.OnClickListener {
  public final int kind;
  public final CartFragment fragment;
  
  public CartFragmentClickListener(final CartFragment fragment, final int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(final View view) {
    switch (this.kind) {
      // Kinds 0 to 4 have their own handlers. Kind 5 and any other value clear the cart.
      default: {
        CartFragment.onClearCartClick(fragment, view);
        return;
      }
      case 4: {
        CartFragment.onDiscountClick(fragment, view);
        return;
      }
      case 3: {
        CartFragment.onAddClientClick(fragment, view);
        return;
      }
      case 2: {
        CartFragment.onAddItemClick(fragment, view);
        return;
      }
      case 1: {
        CartFragment.onCheckoutClick(fragment, view);
        return;
      }
      case 0: {
        CartFragment.onCloseClick(fragment, view);
        return;
      }
    } 
  }
}
