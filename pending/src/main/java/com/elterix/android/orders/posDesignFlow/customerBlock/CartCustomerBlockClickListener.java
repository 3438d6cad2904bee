/*
 * Sends clicks from the cart customer block to one of three static handlers on
 * CartCustomerBlockFragment, picked by the type given at construction.
 */
package com.elterix.android.orders.posDesignFlow.customerBlock;

import android.view.View;

public final class CartCustomerBlockClickListener implements View.OnClickListener {
    // Selects which fragment callback this listener forwards to.
    public final int type;
    public final CartCustomerBlockFragment fragment;

    @Override
    public final void onClick(View view) {
        int i = this.type;
        CartCustomerBlockFragment cartCustomerBlockFragment = this.fragment;
        // Type 0 reaches onAddCustomerClick and 1 reaches onExpandToggleClick. Every other value
        // falls to the default, so an unexpected type still triggers onEditCustomerClick.
        switch (i) {
            case 0:
                CartCustomerBlockFragment.onAddCustomerClick(cartCustomerBlockFragment, view);
                return;
            case 1:
                CartCustomerBlockFragment.onExpandToggleClick(cartCustomerBlockFragment, view);
                return;
            default:
                CartCustomerBlockFragment.onEditCustomerClick(cartCustomerBlockFragment, view);
                return;
        }
    }

    public CartCustomerBlockClickListener(CartCustomerBlockFragment cartCustomerBlockFragment, int i) {
        this.type = i;
        this.fragment = cartCustomerBlockFragment;
    }
}
