/*
 * Relays observed values to static handlers that need no fragment instance. Kind 0 sends an Order
 * to CartFragment, and every other kind sends a GiftCertificateTemplate to
 * GiftCertificatesFragment, casting the value accordingly.
 */
package com.elterix.android.orders.posDesignFlow.cart;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.GiftCertificateTemplate;
import com.elterix.android.bookerobject.Order;
import com.elterix.android.orders.posDesignFlow.gifts.GiftCertificatesFragment;

public final class CartStaticObserver
  implements Observer {
  public final int kind;
  
  public CartStaticObserver(int kind) {
    this.kind = kind;
  }
  
  @Override
  public final void onChanged(Object o) {
    switch (kind) {
      case 0:
        CartFragment.onOrderObserved((Order)o);
        return;
      default: 
        GiftCertificatesFragment.onTemplateObserved((GiftCertificateTemplate)o);
        return;
      }
  }
}
