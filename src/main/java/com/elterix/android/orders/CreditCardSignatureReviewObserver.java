/*
 * Forwards each LiveData emission to one of two static handlers on a
 * CreditCardSignatureReviewFragment, chosen by the selector fixed at construction. Selector 0
 * casts the value to NetworkResult, and any other selector casts it to Event. Each selector must
 * therefore be registered on a LiveData of the matching type, or the cast throws
 * ClassCastException when a value arrives.
 */
package com.elterix.android.orders;

import androidx.lifecycle.Observer;

import common.Event;
import network.NetworkResult;

public final class CreditCardSignatureReviewObserver implements Observer {
    // Selects which fragment callback handles the emitted value.
    public final int selector;
    public final CreditCardSignatureReviewFragment fragment;

    public CreditCardSignatureReviewObserver(CreditCardSignatureReviewFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object object) {
        CreditCardSignatureReviewFragment creditCardSignatureReviewFragment = this.fragment;
        // The cast sits inside each branch, so a null emission reaches the handler as a null
        // NetworkResult or null Event.
        switch (this.selector) {
            case 0: {
                CreditCardSignatureReviewFragment.handleNetworkResult(creditCardSignatureReviewFragment, (NetworkResult)object);
                return;
            }
            default: {
                CreditCardSignatureReviewFragment.handleEvent(creditCardSignatureReviewFragment, (Event)object);
                return;
            }
        }
    }
}
