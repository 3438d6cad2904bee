/*
 * Relays LiveData changes to one of four static handlers on V2TipCustomPaymentFragment, chosen by
 * the type fixed at construction. The raw emitted object is cast to whatever that handler takes.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.customPaymentTips;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;

import network.NetworkResult;

import java.util.HashMap;

public final class CustomPaymentTipsObserver implements Observer {
    // Selects which fragment callback this observer forwards to.
    public final int type;
    public final V2TipCustomPaymentFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        int i = this.type;
        V2TipCustomPaymentFragment v2TipCustomPaymentFragment = this.fragment;
        // The order differs from the cash tips observer: here 1 is the CTA status and 2 the total
        // amount, and every other value is treated as the add-tip NetworkResult. Each source must
        // therefore be paired with its index for this class specifically.
        switch (i) {
            case 0:
                V2TipCustomPaymentFragment.onEmployeeTipsMapChanged(v2TipCustomPaymentFragment, (HashMap) obj);
                return;
            case 1:
                V2TipCustomPaymentFragment.onCtaStatusChanged(v2TipCustomPaymentFragment, (Boolean) obj);
                return;
            case 2:
                V2TipCustomPaymentFragment.onTotalAmountChanged(v2TipCustomPaymentFragment, (Currency) obj);
                return;
            default:
                V2TipCustomPaymentFragment.onAddTipOrderResult(v2TipCustomPaymentFragment, (NetworkResult) obj);
                return;
        }
    }

    public CustomPaymentTipsObserver(V2TipCustomPaymentFragment v2TipCustomPaymentFragment, int i) {
        this.type = i;
        this.fragment = v2TipCustomPaymentFragment;
    }
}
