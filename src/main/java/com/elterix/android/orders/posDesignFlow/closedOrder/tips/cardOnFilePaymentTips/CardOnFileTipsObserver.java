/*
 * Dispatches LiveData values to V2TipCardOnFilePaymentFragment's static handlers by the kind fixed
 * at construction: 0 the tip map, 1 the loading flag, 2 the Currency, 3 a NetworkResult, and any
 * other value the list of cards. Each value is cast to the type its kind expects, so a kind
 * attached to the wrong stream throws ClassCastException.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.cardOnFilePaymentTips;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;

import network.NetworkResult;

import java.util.ArrayList;
import java.util.HashMap;

public final class CardOnFileTipsObserver implements Observer {
    public final int kind;
    public final V2TipCardOnFilePaymentFragment fragment;

    public CardOnFileTipsObserver(V2TipCardOnFilePaymentFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.kind;
        V2TipCardOnFilePaymentFragment v2TipCardOnFilePaymentFragment = this.fragment;
        switch (i) {
            case 0:
                V2TipCardOnFilePaymentFragment.updateTipMap(v2TipCardOnFilePaymentFragment, (HashMap) obj);
                return;
            case 1:
                V2TipCardOnFilePaymentFragment.updateLoading(v2TipCardOnFilePaymentFragment, (Boolean) obj);
                return;
            case 2:
                V2TipCardOnFilePaymentFragment.updateCurrency(v2TipCardOnFilePaymentFragment, (Currency) obj);
                return;
            case 3:
                V2TipCardOnFilePaymentFragment.handleResult(v2TipCardOnFilePaymentFragment, (NetworkResult) obj);
                return;
            // Unlike the other observers here, the fallback is the card list rather than a
            // NetworkResult, so a kind above 3 must observe an ArrayList.
            default:
                V2TipCardOnFilePaymentFragment.updateCards(v2TipCardOnFilePaymentFragment, (ArrayList) obj);
                return;
        }
    }
}
