/*
 * Passes LiveData updates to RefundOrderFragment. Kind 0 casts the value to NetworkResult for the
 * refund result handler, and every other kind casts it to GiftCertificate. A value of the other
 * type throws ClassCastException.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.GiftCertificate;

import network.NetworkResult;

public final class RefundOrderObserver implements Observer {
  public final int kind;
  
  public final RefundOrderFragment fragment;
  
  public RefundOrderObserver(final RefundOrderFragment fragment, final int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }
  
  @Override
  public final void onChanged(final Object o) {
    switch (this.kind) {
      default: {
        RefundOrderFragment.onGiftCertificateChanged(fragment, (GiftCertificate)o);
        return;
      }
      case 0: {
        RefundOrderFragment.onRefundResult(fragment, (NetworkResult)o);
        return;
      }
    } 
  }
}
