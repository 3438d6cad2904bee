/*
 * Relays LiveData changes to one of nine static handlers on V2TipManualCCPaymentFragment, chosen
 * by the type fixed at construction. Besides the add-tip result, tips map, total amount and CTA
 * status, it handles card data as a String and four separate Event streams. The raw value is cast
 * per case, so each instance must observe a source whose values match its type.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.manualCCPaymentTips;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;

import common.Event;
import network.NetworkResult;

import java.util.HashMap;

public final class ManualCCPaymentTipsObserver implements Observer {
    // Selects which fragment callback this observer forwards to.
    public final int type;
    public final V2TipManualCCPaymentFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        int i = this.type;
        V2TipManualCCPaymentFragment v2TipManualCCPaymentFragment = this.fragment;
        // Cases 4 to 7 all cast to Event, so swapping two of those types would not fail at
        // runtime; the event would simply reach the wrong handler. The CTA Boolean is the default,
        // reached by 8 and any other unlisted value.
        switch (i) {
            case 0:
                V2TipManualCCPaymentFragment.onAddTipOrderResult(v2TipManualCCPaymentFragment, (NetworkResult) obj);
                return;
            case 1:
                V2TipManualCCPaymentFragment.onEmployeeTipsMapChanged(v2TipManualCCPaymentFragment, (HashMap) obj);
                return;
            case 2:
                V2TipManualCCPaymentFragment.onTotalAmountChanged(v2TipManualCCPaymentFragment, (Currency) obj);
                return;
            case 3:
                V2TipManualCCPaymentFragment.onCardDataChanged(v2TipManualCCPaymentFragment, (String) obj);
                return;
            case 4:
                V2TipManualCCPaymentFragment.onEventReceived(v2TipManualCCPaymentFragment, (Event) obj);
                return;
            case 5:
                V2TipManualCCPaymentFragment.onCancelEventReceived(v2TipManualCCPaymentFragment, (Event) obj);
                return;
            case 6:
                V2TipManualCCPaymentFragment.onErrorEventReceived(v2TipManualCCPaymentFragment, (Event) obj);
                return;
            case 7:
                V2TipManualCCPaymentFragment.onSuccessEventReceived(v2TipManualCCPaymentFragment, (Event) obj);
                return;
            default:
                V2TipManualCCPaymentFragment.onCtaStatusChanged(v2TipManualCCPaymentFragment, (Boolean) obj);
                return;
        }
    }

    public ManualCCPaymentTipsObserver(V2TipManualCCPaymentFragment v2TipManualCCPaymentFragment, int i) {
        this.type = i;
        this.fragment = v2TipManualCCPaymentFragment;
    }
}
