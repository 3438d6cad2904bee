/*
 * Routes LiveData updates to one of three static handlers on ReceiptFragment, chosen by the
 * integer fixed at construction: 0 delivers an Order, 1 a Boolean loading flag, and any other
 * value a NetworkResult.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.receipt;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Order;

import network.NetworkResult;

public final class ReceiptFragmentObserver implements Observer {
    public final int kind;
    public final ReceiptFragment fragment;

    public ReceiptFragmentObserver(ReceiptFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.kind;
        ReceiptFragment receiptFragment = this.fragment;
        switch (i) {
            case 0:
                ReceiptFragment.updateOrder(receiptFragment, (Order) obj);
                return;
            case 1:
                ReceiptFragment.updateLoading(receiptFragment, (Boolean) obj);
                return;
            // Every kind other than 0 or 1 lands here, so the value must be a NetworkResult or the
            // cast throws ClassCastException.
            default:
                ReceiptFragment.handleResult(receiptFragment, (NetworkResult) obj);
                return;
        }
    }
}
