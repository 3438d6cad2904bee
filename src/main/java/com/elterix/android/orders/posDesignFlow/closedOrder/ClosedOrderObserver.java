/*
 * Routes LiveData updates for the closed order screen to static ClosedOrderFragment handlers by
 * kind, casting the untyped value to the type the chosen handler takes.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.AppointmentDetails;
import com.elterix.android.bookerobject.Order;

import common.Event;
import network.NetworkResult;

public final class ClosedOrderObserver implements Observer {
  public final int kind;
  
  public final ClosedOrderFragment fragment;
  
  public ClosedOrderObserver(final ClosedOrderFragment fragment, final int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }
  
  @Override
  public final void onChanged(final Object o) {
    switch (this.kind) {
      // Kinds 0 to 3 have their own handlers, and kind 4 or any other value is treated as the
      // order load result. Kind 1 and this branch both take a NetworkResult, so mixing them up
      // compiles and casts but reaches the other handler.
      default: {
        ClosedOrderFragment.onOrderResult(fragment, (NetworkResult)o);
        return;
      }
      case 3: {
        ClosedOrderFragment.onOrderEvent(fragment, (Event)o);
        return;
      }
      case 2: {
        ClosedOrderFragment.onAppointmentDetailsChanged(fragment, (AppointmentDetails)o);
        return;
      }
      case 1: {
        ClosedOrderFragment.onRefundResult(fragment, (NetworkResult)o);
        return;
      }
      case 0: {
        ClosedOrderFragment.onOrderChanged(fragment, (Order)o);
        return;
      }
    } 
  }
}
