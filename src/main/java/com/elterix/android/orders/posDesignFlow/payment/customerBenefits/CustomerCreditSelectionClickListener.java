/*
 * Sends a click to one of two static CustomerCreditSelectionFragment handlers. It carries the
 * ApplicablePaymentOnFile captured at construction, so each listener acts on the one payment entry
 * it was created for, whichever view was clicked.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits;

import android.view.View;

import com.elterix.android.bookerobject.ApplicablePaymentOnFile;

public final class CustomerCreditSelectionClickListener implements View.OnClickListener {
    // Chooses which fragment handler this instance forwards to
    public final int selector;
    public final CustomerCreditSelectionFragment fragment;
    public final ApplicablePaymentOnFile paymentOnFile;

    @Override
    public final void onClick(View view) {
        // Selector 0 selects the captured payment, and any other value clears it. Both handlers
        // get the same stored paymentOnFile along with the clicked view.
        switch (this.selector) {
            case 0: {
                CustomerCreditSelectionFragment.selectPaymentOnFile(this.fragment, this.paymentOnFile, view);
                break;
            }
            default: {
                CustomerCreditSelectionFragment.clearPaymentOnFile(this.fragment, this.paymentOnFile, view);
                break;
            }
        }
    }

    public CustomerCreditSelectionClickListener(CustomerCreditSelectionFragment customerCreditSelectionFragment, ApplicablePaymentOnFile applicablePaymentOnFile, int n) {
        this.selector = n;
        this.fragment = customerCreditSelectionFragment;
        this.paymentOnFile = applicablePaymentOnFile;
    }
}
