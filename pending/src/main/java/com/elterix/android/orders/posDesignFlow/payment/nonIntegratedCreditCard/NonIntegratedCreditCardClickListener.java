/*
 * Forwards a view click to one of two static handlers on the payment fragment, chosen by the index
 * fixed at construction. Index 0 goes to the tip error handler, and every other value, negative
 * ones included, goes to the apply payment handler.
 */
package com.elterix.android.orders.posDesignFlow.payment.nonIntegratedCreditCard;

import android.view.View;

// Routes a click to the fragment handler selected by index.
public final class NonIntegratedCreditCardClickListener implements View.OnClickListener {
  public final int index;

  public final NonIntegratedCreditCardPaymentFragment fragment;

  public NonIntegratedCreditCardClickListener(
      NonIntegratedCreditCardPaymentFragment fragment, int index) {

    this.index = index;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    switch(this.index) {
      case 0:
        NonIntegratedCreditCardPaymentFragment
                .onTipErrorClicked(fragment, view);
        break;
      default:
        NonIntegratedCreditCardPaymentFragment
                .onApplyPaymentClicked(fragment, view);
        break;
    }
  }
}
