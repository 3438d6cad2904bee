/*
 * Handles two kinds of click on ManageOrdersFragment and picks the static handler by the id fixed
 * at construction.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders;

import android.view.View;

public final class ManageOrdersClickListener implements View.OnClickListener {
    public final int id;
    public final ManageOrdersFragment fragment;

    public ManageOrdersClickListener(ManageOrdersFragment manageOrdersFragment, int id) {
        this.id = id;
        this.fragment = manageOrdersFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only id 0 means back; every other id, not just 1, goes to onSearchClick.
        switch (this.id) {
            case 0:
                ManageOrdersFragment.onBackClick(this.fragment, view);
                return;
            default:
                ManageOrdersFragment.onSearchClick(this.fragment, view);
                return;
        }
    }
}
