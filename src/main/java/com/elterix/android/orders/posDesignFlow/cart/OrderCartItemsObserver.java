/*
 * Passes LiveData values to OrderCartItemsFragment handlers by kind, casting the untyped value
 * first.
 */
package com.elterix.android.orders.posDesignFlow.cart;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.AppointmentDetails;
import com.elterix.android.bookerobject.Order;

public final class OrderCartItemsObserver implements Observer {
  public final int kind;
  
  public final OrderCartItemsFragment fragment;
  
  public OrderCartItemsObserver(final OrderCartItemsFragment fragment, final int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }
  
  @Override
  public final void onChanged(final Object o) {
    switch (this.kind) {
      // Kinds 0 and 1 both expect an Order but reach different handlers. Any other kind expects
      // AppointmentDetails, and a value of another type throws ClassCastException.
      default: {
        OrderCartItemsFragment.onAppointmentDetailsChanged(fragment, (AppointmentDetails)o);
        return;
      }
      case 1: {
        OrderCartItemsFragment.onOrderItemsChanged(fragment, (Order)o);
        return;
      }
      case 0: {
        OrderCartItemsFragment.onOrderChanged(fragment, (Order)o);
        return;
      }
    } 
  }
}
