/*
 * Feeds ManageOrdersPageFragment the values of four LiveData streams (a paged order list, two
 * network results and the search text). The static handler is chosen by the id given at
 * construction.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import network.NetworkResult;

public final class ManageOrdersPageObserver implements Observer {
    public final int id;
    public final ManageOrdersPageFragment fragment;

    public ManageOrdersPageObserver(ManageOrdersPageFragment manageOrdersPageFragment, int id) {
        this.id = id;
        this.fragment = manageOrdersPageFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Id 0 expects a PagedList, ids 1 and 2 a NetworkResult, and any other id a String for
        // onSearchTextChanged. A value of the wrong type throws ClassCastException.
        switch (this.id) {
            case 0:
                ManageOrdersPageFragment.onPagedListChanged(this.fragment, (PagedList) obj);
                return;
            case 1:
                ManageOrdersPageFragment.onOrdersResult(this.fragment, (NetworkResult) obj);
                return;
            case 2:
                ManageOrdersPageFragment.onOrderStatusResult(this.fragment, (NetworkResult) obj);
                return;
            default:
                ManageOrdersPageFragment.onSearchTextChanged(this.fragment, (String) obj);
                return;
        }
    }
}
