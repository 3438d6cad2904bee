/*
 * Relays LiveData changes to one of five static handlers on V2VantiveSwipePaymentFragment, chosen
 * by the type fixed at construction. The raw emitted object is cast to each handler's parameter.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.vantiveSwipePaymentTips;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.orders.posDesignFlow.payment.vantive.reader.CTAReaderStatus;

import network.NetworkResult;

import java.util.HashMap;

public final class VantiveSwipePaymentTipsObserver implements Observer {
    // Selects which fragment callback this observer forwards to.
    public final int type;
    public final V2VantiveSwipePaymentFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        int i = this.type;
        V2VantiveSwipePaymentFragment v2VantiveSwipePaymentFragment = this.fragment;
        // Indices 0 to 3 match the cash tips observer's order: tips map, amount, CTA status, then
        // add-tip result. The reader status handler is the default, so 4 and any unlisted type
        // cast the value to CTAReaderStatus, and a null reaches the handler as null.
        switch (i) {
            case 0:
                V2VantiveSwipePaymentFragment.onEmployeeTipsMapChanged(v2VantiveSwipePaymentFragment, (HashMap) obj);
                return;
            case 1:
                V2VantiveSwipePaymentFragment.onTotalAmountChanged(v2VantiveSwipePaymentFragment, (Currency) obj);
                return;
            case 2:
                V2VantiveSwipePaymentFragment.onCtaStatusChanged(v2VantiveSwipePaymentFragment, (Boolean) obj);
                return;
            case 3:
                V2VantiveSwipePaymentFragment.onAddTipOrderResult(v2VantiveSwipePaymentFragment, (NetworkResult) obj);
                return;
            default:
                V2VantiveSwipePaymentFragment.onReaderStatusChanged(v2VantiveSwipePaymentFragment, (CTAReaderStatus) obj);
                return;
        }
    }

    public VantiveSwipePaymentTipsObserver(V2VantiveSwipePaymentFragment v2VantiveSwipePaymentFragment, int i) {
        this.type = i;
        this.fragment = v2VantiveSwipePaymentFragment;
    }
}
