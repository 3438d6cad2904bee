/*
 * Feeds LiveData updates into CartFragment. Each instance observes one source, and its kind
 * decides which static handler gets the value and which type the untyped value is cast to. Because
 * the Observer is raw, the compiler checks nothing, so the kind must match the type the source
 * emits.
 */
package com.elterix.android.orders.posDesignFlow.cart;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.bookerobject.Order;

import common.Event;
import network.NetworkResult;

public final class CartFragmentObserver implements Observer {
  public final int kind;
  
  public final CartFragment fragment;
  
  public CartFragmentObserver(final CartFragment fragment, final int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }
  
  @Override
  public final void onChanged(final Object o) {
    switch (this.kind) {
      // The default branch expects a Boolean edit-mode flag, and any kind above 8 or below 0 also
      // lands here.
      default: {
        CartFragment.onEditModeChanged(fragment, (Boolean)o);
        return;
      }
      // Kinds 4, 6, 7 and 8 all take a NetworkResult. Swapping among them still compiles and
      // casts, but it calls another handler.
      case 8: {
        CartFragment.onApplyDiscountResult(fragment, (NetworkResult)o);
        return;
      }
      case 7: {
        CartFragment.onRemoveItemResult(fragment, (NetworkResult)o);
        return;
      }
      case 6: {
        CartFragment.onCheckoutResult(fragment, (NetworkResult)o);
        return;
      }
      case 5: {
        CartFragment.onOrderChanged(fragment, (Order)o);
        return;
      }
      case 4: {
        CartFragment.onSaveOrderResult(fragment, (NetworkResult)o);
        return;
      }
      case 3: {
        CartFragment.onLoadingChanged(fragment, (Boolean)o);
        return;
      }
      case 2: {
        CartFragment.onCartEvent(fragment, (Event)o);
        return;
      }
      case 1: {
        CartFragment.onTotalCurrencyChanged(fragment, (Currency)o);
        return;
      }
      case 0: {
        CartFragment.onCurrencyChanged(fragment, (Currency)o);
        return;
      }
    } 
  }
}
