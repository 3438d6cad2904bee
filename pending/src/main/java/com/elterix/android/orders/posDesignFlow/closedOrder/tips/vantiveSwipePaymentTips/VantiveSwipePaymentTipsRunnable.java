/*
 * Hands a Kotlin callback to one of three static methods, chosen by the type fixed at
 * construction. This lets the same Runnable class be posted for V2VantiveSwipePaymentFragment,
 * AddCustomerCreditCardFragment or VantiveSwipeCreditCardPaymentFragment.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.vantiveSwipePaymentTips;

import com.elterix.android.orders.posDesignFlow.memberships.saveCreditCard.AddCustomerCreditCardFragment;
import com.elterix.android.orders.posDesignFlow.payment.vantive.reader.VantiveSwipeCreditCardPaymentFragment;

import kotlin.jvm.functions.Function0;

public final class VantiveSwipePaymentTipsRunnable implements Runnable {
    // Selects which fragment callback this runnable forwards to.
    public final int type;
    public final Function0 callback;

    public VantiveSwipePaymentTipsRunnable(int i, Function0 function0) {
        this.type = i;
        this.callback = function0;
    }

    @Override
    public final void run() {
        int i = this.type;
        Function0 function0 = this.callback;
        // The callback is not invoked here directly; it is passed to the chosen static method. Any
        // type other than 0 or 1 reaches VantiveSwipeCreditCardPaymentFragment.
        switch (i) {
            case 0:
                V2VantiveSwipePaymentFragment.onTipsComplete(function0);
                return;
            case 1:
                AddCustomerCreditCardFragment.runCallback(function0);
                return;
            default:
                VantiveSwipeCreditCardPaymentFragment.runCallback(function0);
                return;
        }
    }
}
