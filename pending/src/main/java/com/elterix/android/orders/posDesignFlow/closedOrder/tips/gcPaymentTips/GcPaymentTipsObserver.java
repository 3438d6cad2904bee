/*
 * Relays LiveData changes to one of nine static handlers on a V2TipGCPaymentFragment, picking the
 * handler by the type fixed at construction. The observer is raw, so each branch casts the emitted
 * object to the type its handler takes: a network result, an employee tips map, a Boolean, a
 * Currency amount, a gift certificate or a list. Each instance serves a single source, so the type
 * given at construction must match what that source emits.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.gcPaymentTips;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.bookerobject.GiftCertificate;

import network.NetworkResult;

import java.util.ArrayList;
import java.util.HashMap;

public final class GcPaymentTipsObserver implements Observer {
    // Selects which fragment callback this observer forwards to.
    public final int type;
    public final V2TipGCPaymentFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        int i = this.type;
        V2TipGCPaymentFragment v2TipGCPaymentFragment = this.fragment;
        // A value whose class does not fit the case's cast throws ClassCastException here, while a
        // null value passes the cast and reaches the handler as null. Type 8, any higher value and
        // negatives all land in the list handler.
        switch (i) {
            case 0:
                V2TipGCPaymentFragment.onGiftCodeValidated(v2TipGCPaymentFragment, (NetworkResult) obj);
                return;
            case 1:
                V2TipGCPaymentFragment.onEmployeeTipsMapChanged(v2TipGCPaymentFragment, (HashMap) obj);
                return;
            case 2:
                V2TipGCPaymentFragment.onCtaStatusChanged(v2TipGCPaymentFragment, (Boolean) obj);
                return;
            case 3:
                V2TipGCPaymentFragment.onTotalAmountChanged(v2TipGCPaymentFragment, (Currency) obj);
                return;
            case 4:
                V2TipGCPaymentFragment.onCardRemainingAmountChanged(v2TipGCPaymentFragment, (Currency) obj);
                return;
            case 5:
                V2TipGCPaymentFragment.onAddTipOrderResult(v2TipGCPaymentFragment, (NetworkResult) obj);
                return;
            case 6:
                V2TipGCPaymentFragment.onSelectedGiftCertificateChanged(v2TipGCPaymentFragment, (GiftCertificate) obj);
                return;
            case 7:
                V2TipGCPaymentFragment.onHasGiftCertificatesChanged(v2TipGCPaymentFragment, (Boolean) obj);
                return;
            default:
                V2TipGCPaymentFragment.onGiftCertificateListChanged(v2TipGCPaymentFragment, (ArrayList) obj);
                return;
        }
    }

    public GcPaymentTipsObserver(V2TipGCPaymentFragment v2TipGCPaymentFragment, int i) {
        this.type = i;
        this.fragment = v2TipGCPaymentFragment;
    }
}
