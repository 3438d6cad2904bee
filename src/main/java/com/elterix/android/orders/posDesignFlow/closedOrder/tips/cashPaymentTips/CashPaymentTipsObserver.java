/*
 * Relays LiveData changes to one of four static handlers on V2TipCashPaymentFragment, chosen by
 * the type fixed at construction. The values are the employee tips map, the total Currency amount,
 * the CTA status Boolean and the add-tip network result.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.cashPaymentTips;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;

import network.NetworkResult;

import java.util.HashMap;

public final class CashPaymentTipsObserver implements Observer {
    // Selects which fragment callback this observer forwards to.
    public final int type;
    public final V2TipCashPaymentFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        int i = this.type;
        V2TipCashPaymentFragment v2TipCashPaymentFragment = this.fragment;
        // Each case casts the raw value to its handler's parameter type, and null passes through
        // the cast unchanged. Any type above 2 or below 0 is treated as the add-tip result.
        switch (i) {
            case 0:
                V2TipCashPaymentFragment.onEmployeeTipsMapChanged(v2TipCashPaymentFragment, (HashMap) obj);
                return;
            case 1:
                V2TipCashPaymentFragment.onTotalAmountChanged(v2TipCashPaymentFragment, (Currency) obj);
                return;
            case 2:
                V2TipCashPaymentFragment.onCtaStatusChanged(v2TipCashPaymentFragment, (Boolean) obj);
                return;
            default:
                V2TipCashPaymentFragment.onAddTipOrderResult(v2TipCashPaymentFragment, (NetworkResult) obj);
                return;
        }
    }

    public CashPaymentTipsObserver(V2TipCashPaymentFragment v2TipCashPaymentFragment, int i) {
        this.type = i;
        this.fragment = v2TipCashPaymentFragment;
    }
}
