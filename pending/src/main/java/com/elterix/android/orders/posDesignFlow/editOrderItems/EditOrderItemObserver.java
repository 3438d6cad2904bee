/*
 * Forwards LiveData values to the static result handlers of EditOrderItemFragment, using one
 * observer instance per stream, each picked by the id given at construction. Six of the seven
 * handlers take a NetworkResult; only id 2 expects an Order.SpecialsBlock.
 */
package com.elterix.android.orders.posDesignFlow.editOrderItems;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Order;

import network.NetworkResult;

public final class EditOrderItemObserver implements Observer {
    public final int id;
    public final EditOrderItemFragment fragment;

    public EditOrderItemObserver(EditOrderItemFragment editOrderItemFragment, int id) {
        this.id = id;
        this.fragment = editOrderItemFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Ids 0 through 5 each select their own handler, and any other id goes to onPriceResult.
        // If an id is bound to a stream of the wrong type, the cast throws ClassCastException when
        // a value arrives, not when the observer is registered.
        switch (this.id) {
            case 0:
                EditOrderItemFragment.onModifiersResult(this.fragment, (NetworkResult) obj);
                return;
            case 1:
                EditOrderItemFragment.onItemResult(this.fragment, (NetworkResult) obj);
                return;
            case 2:
                EditOrderItemFragment.onSpecialsChanged(this.fragment, (Order.SpecialsBlock) obj);
                return;
            case 3:
                EditOrderItemFragment.onSaveResult(this.fragment, (NetworkResult) obj);
                return;
            case 4:
                EditOrderItemFragment.onDeleteResult(this.fragment, (NetworkResult) obj);
                return;
            case 5:
                EditOrderItemFragment.onUpdateResult(this.fragment, (NetworkResult) obj);
                return;
            default:
                EditOrderItemFragment.onPriceResult(this.fragment, (NetworkResult) obj);
                return;
        }
    }
}
