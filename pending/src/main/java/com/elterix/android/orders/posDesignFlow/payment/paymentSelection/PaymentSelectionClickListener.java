/*
 * Forwards a click on one of the payment options to the matching static handler on the selection
 * fragment. It uses the index fixed at construction, so a single listener class serves up to nine
 * option views.
 */
package com.elterix.android.orders.posDesignFlow.payment.paymentSelection;

import android.view.View;

// Routes a click to the fragment handler selected by index.
public final class PaymentSelectionClickListener implements View.OnClickListener {
  public final int index;

  public final PaymentSelectionFragment fragment;

  public PaymentSelectionClickListener(PaymentSelectionFragment fragment, int index) {

    this.index = index;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    // Indices 0 through 7 map one to one onto the handlers with the same number; 8 and any other
    // value outside that range, negatives included, go to the option 8 handler.
    switch(this.index) {
      case 0:
        PaymentSelectionFragment.onPaymentOption0(fragment, view);
        break;
      case 1:
        PaymentSelectionFragment.onPaymentOption1(fragment, view);
        break;
      case 2:
        PaymentSelectionFragment.onPaymentOption2(fragment, view);
        break;
      case 3:
        PaymentSelectionFragment.onPaymentOption3(fragment, view);
        break;
      case 4:
        PaymentSelectionFragment.onPaymentOption4(fragment, view);
        break;
      case 5:
        PaymentSelectionFragment.onPaymentOption5(fragment, view);
        break;
      case 6:
        PaymentSelectionFragment.onPaymentOption6(fragment, view);
        break;
      case 7:
        PaymentSelectionFragment.onPaymentOption7(fragment, view);
        break;
      default:
        PaymentSelectionFragment.onPaymentOption8(fragment, view);
        break;
    }
  }
}
