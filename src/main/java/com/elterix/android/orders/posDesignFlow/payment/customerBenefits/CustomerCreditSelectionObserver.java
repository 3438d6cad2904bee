/*
 * Routes observed values to one of five static CustomerCreditSelectionFragment handlers by the
 * selector fixed at construction. Selector 0 expects a List of payments on file and 1 the selected
 * ApplicablePaymentOnFile. Selectors 2 and 3 expect Booleans for the button and loading state, and
 * any other selector expects a NetworkResult order state.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.ApplicablePaymentOnFile;

import network.NetworkResult;

import java.util.List;

public final class CustomerCreditSelectionObserver implements Observer {
    // Chooses which fragment handler this instance forwards to
    public final int selector;
    public final CustomerCreditSelectionFragment fragment;

    @Override
    public final void onChanged(Object object) {
        // Selectors 2 and 3 both take a Boolean, so swapping them still runs without error but
        // drives the other handler. The List cast in case 0 is raw, so its element types are
        // unchecked.
        switch (this.selector) {
            case 0: {
                CustomerCreditSelectionFragment.showPaymentsOnFile(this.fragment, (List)object);
                break;
            }
            case 1: {
                CustomerCreditSelectionFragment.showSelectedPayment(this.fragment, (ApplicablePaymentOnFile)object);
                break;
            }
            case 2: {
                CustomerCreditSelectionFragment.updateButtonState(this.fragment, (Boolean)object);
                break;
            }
            case 3: {
                CustomerCreditSelectionFragment.setLoading(this.fragment, (Boolean)object);
                break;
            }
            default: {
                CustomerCreditSelectionFragment.handleOrderState(this.fragment, (NetworkResult)object);
                break;
            }
        }
    }

    public CustomerCreditSelectionObserver(CustomerCreditSelectionFragment customerCreditSelectionFragment, int n) {
        this.selector = n;
        this.fragment = customerCreditSelectionFragment;
    }
}
