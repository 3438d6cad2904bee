/*
 * Sends clicks from the order items screen to OrderCartItemsFragment handlers along with the
 * fragment and the clicked view. Kind 0 adds an item, and every other kind runs the close handler.
 */
package com.elterix.android.orders.posDesignFlow.cart;

import android.view.View;

public final class OrderCartItemsClickListener implements View.OnClickListener {
  public final int kind;
  
  public final OrderCartItemsFragment fragment;
  
  public OrderCartItemsClickListener(final OrderCartItemsFragment fragment, final int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(final View view) {
    switch (this.kind) {
      default: {
        OrderCartItemsFragment.onCloseClick(fragment, view);
        return;
      }
      case 0: {
        OrderCartItemsFragment.onAddItemClick(fragment, view);
        return;
      }
    } 
  }
}
