/*
 * Relays LiveData changes to one of five static handlers on V2TipNonIntCCPaymentFragment, selected
 * by the type fixed at construction. The raw value is cast to each handler's parameter type.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.nonIntCC;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.bookerobject.PaymentSettings;

import network.NetworkResult;

import java.util.HashMap;

public final class NonIntCCPaymentTipsObserver implements Observer {
    // Selects which fragment callback this observer forwards to.
    public final int type;
    public final V2TipNonIntCCPaymentFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        int i = this.type;
        V2TipNonIntCCPaymentFragment v2TipNonIntCCPaymentFragment = this.fragment;
        // Types 0 to 3 follow the same order as the custom payment tips observer: tips map, CTA
        // status, amount, then add-tip result. The extra credit card type handler is the default,
        // so 4 and any unlisted value cast to PaymentSettings.CreditCardType, and a value of
        // another class throws ClassCastException.
        switch (i) {
            case 0:
                V2TipNonIntCCPaymentFragment.onEmployeeTipsMapChanged(v2TipNonIntCCPaymentFragment, (HashMap) obj);
                return;
            case 1:
                V2TipNonIntCCPaymentFragment.onCtaStatusChanged(v2TipNonIntCCPaymentFragment, (Boolean) obj);
                return;
            case 2:
                V2TipNonIntCCPaymentFragment.onTotalAmountChanged(v2TipNonIntCCPaymentFragment, (Currency) obj);
                return;
            case 3:
                V2TipNonIntCCPaymentFragment.onAddTipOrderResult(v2TipNonIntCCPaymentFragment, (NetworkResult) obj);
                return;
            default:
                V2TipNonIntCCPaymentFragment.onCreditCardTypeChanged(v2TipNonIntCCPaymentFragment, (PaymentSettings.CreditCardType) obj);
                return;
        }
    }

    public NonIntCCPaymentTipsObserver(V2TipNonIntCCPaymentFragment v2TipNonIntCCPaymentFragment, int i) {
        this.type = i;
        this.fragment = v2TipNonIntCCPaymentFragment;
    }
}
