/*
 * Routes a formatted Currency from a CurrencyTextWatcher to one of two static handlers on
 * VantiveSwipeCreditCardPaymentFragment. The handler is chosen by the callbackType fixed at
 * construction: 0 goes to onAmountFormatted, and any other value, negatives included, goes to
 * onTotalFormatted.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive.reader;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.orders.CurrencyTextWatcher;

public final class VantiveCurrencyCallback implements CurrencyTextWatcher.CurrencyTextWatcherCallback {
    public final int callbackType;
    public final VantiveSwipeCreditCardPaymentFragment fragment;

    @Override
    public final void onCurrencyFormatted(Currency it) {

        switch (this.callbackType) {
            case 0:
                VantiveSwipeCreditCardPaymentFragment.onAmountFormatted(this.fragment, it);
                break;
            default:
                VantiveSwipeCreditCardPaymentFragment.onTotalFormatted(this.fragment, it);
                break;
        }
    }

    /**
     * The fragment comes first and the type second, while the fields are assigned the other way
     * round.
     */
    public VantiveCurrencyCallback(VantiveSwipeCreditCardPaymentFragment vantiveSwipeCreditCardPaymentFragment, int i) {
        this.callbackType = i;
        this.fragment = vantiveSwipeCreditCardPaymentFragment;
    }
}
