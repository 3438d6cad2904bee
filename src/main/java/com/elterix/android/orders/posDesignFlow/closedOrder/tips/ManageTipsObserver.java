/*
 * Feeds LiveData values into V2ManageTipsFragment's static update methods, picking the target by
 * the kind fixed at construction: 0 the tip map, 1 the tip amount as a Long, 2 the Currency, 3 the
 * loading flag, anything else a NetworkResult. The value is cast to the type its kind expects, so
 * pairing a kind with the wrong stream fails with ClassCastException.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;

import network.NetworkResult;

import java.util.HashMap;

public final class ManageTipsObserver implements Observer {
    public final int kind;
    public final V2ManageTipsFragment fragment;

    public ManageTipsObserver(V2ManageTipsFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.kind;
        V2ManageTipsFragment v2ManageTipsFragment = this.fragment;
        switch (i) {
            case 0:
                V2ManageTipsFragment.updateTipMap(v2ManageTipsFragment, (HashMap) obj);
                return;
            case 1:
                V2ManageTipsFragment.updateTipAmount(v2ManageTipsFragment, (Long) obj);
                return;
            case 2:
                V2ManageTipsFragment.updateCurrency(v2ManageTipsFragment, (Currency) obj);
                return;
            case 3:
                V2ManageTipsFragment.updateLoading(v2ManageTipsFragment, (Boolean) obj);
                return;
            // Catches every kind above 3 (and any negative kind), treating the value as a
            // NetworkResult.
            default:
                V2ManageTipsFragment.handleResult(v2ManageTipsFragment, (NetworkResult) obj);
                return;
        }
    }
}
