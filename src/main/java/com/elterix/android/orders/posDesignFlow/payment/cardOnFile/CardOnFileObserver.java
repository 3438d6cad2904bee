/*
 * Forwards LiveData changes to four static observe handlers on CardOnFilePaymentFragment, casting
 * the changed value to the type each handler takes. Type 0 sends a Currency total, 1 a Currency
 * amount remaining, 2 a Boolean processing flag, and any other value a NetworkResult. A value
 * whose class does not match its type fails with ClassCastException.
 */
package com.elterix.android.orders.posDesignFlow.payment.cardOnFile;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;

import network.NetworkResult;

public final class CardOnFileObserver implements Observer {
    // Selects which fragment handler this observer forwards to
    public final int type;
    public final CardOnFilePaymentFragment fragment;

    public CardOnFileObserver(CardOnFilePaymentFragment cardOnFilePaymentFragment, int type) {
        this.type = type;
        this.fragment = cardOnFilePaymentFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                CardOnFilePaymentFragment.observeTotal(this.fragment, (Currency) obj);
                return;
            case 1:
                CardOnFilePaymentFragment.observeAmountRemaining(this.fragment, (Currency) obj);
                return;
            case 2:
                CardOnFilePaymentFragment.observeProcessing(this.fragment, (Boolean) obj);
                return;
            default:
                CardOnFilePaymentFragment.observeNetworkResult(this.fragment, (NetworkResult) obj);
                return;
        }
    }
}
