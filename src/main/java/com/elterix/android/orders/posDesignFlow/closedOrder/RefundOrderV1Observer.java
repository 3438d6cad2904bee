/*
 * Dispatches LiveData values to RefundOrderFragmentV1 handlers by kind, casting each value to the
 * type that handler takes.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.GiftCertificate;
import com.elterix.android.bookerobject.RefundMethod;

import network.NetworkResult;

public final class RefundOrderV1Observer implements Observer {
  public final int kind;
  
  public final RefundOrderFragmentV1 fragment;
  
  public RefundOrderV1Observer(final RefundOrderFragmentV1 fragment, final int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }
  
  @Override
  public final void onChanged(final Object o) {
    switch (this.kind) {
      // Kinds 0 to 2 have their own handlers, and kind 3 or any other value is treated as the
      // order load result. This branch and kind 2 both expect a NetworkResult, so swapping those
      // kinds compiles and casts without error but calls the other handler.
      default: {
        RefundOrderFragmentV1.onOrderResult(fragment, (NetworkResult)o);
        return;
      }
      case 2: {
        RefundOrderFragmentV1.onRefundResult(fragment, (NetworkResult)o);
        return;
      }
      case 1: {
        RefundOrderFragmentV1.onGiftCertificateChanged(fragment, (GiftCertificate)o);
        return;
      }
      case 0: {
        RefundOrderFragmentV1.onRefundMethodChanged(fragment, (RefundMethod)o);
        return;
      }
    } 
  }
}
